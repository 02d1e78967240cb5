/*
 * Counts and saves item rows of kind "qtype" through DbHelper; a saved row overwrites any with the
 * same id.
 */
package com.brabelio.lib.data;

import com.brabelio.lib.bean.Category;
import com.brabelio.lib.db.DbHelper;

import java.util.List;

public class QtypeDao {
    public static int count() {
        return DbHelper.count("qtype");
    }

    public static void save(List<Category> rows) {
        DbHelper.save("qtype", rows);
    }
}
