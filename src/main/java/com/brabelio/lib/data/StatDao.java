/*
 * Counts and saves item rows of kind "stat" through DbHelper; rows already stored under an id are
 * replaced.
 */
package com.brabelio.lib.data;

import com.brabelio.lib.bean.Category;
import com.brabelio.lib.db.DbHelper;

import java.util.List;

public class StatDao {
    public static int count() {
        return DbHelper.count("stat");
    }

    public static void save(List<Category> rows) {
        DbHelper.save("stat", rows);
    }
}
