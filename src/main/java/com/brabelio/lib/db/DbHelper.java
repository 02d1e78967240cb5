/*
 * Reads and writes two tables through DbUtil.getDb: category rows map one to one onto Category,
 * and item rows store rows of any kind as Gson JSON text keyed by kind and id. Both writers use
 * replace, so saving again overwrites rows with the same key and leaves the rest.
 */
package com.brabelio.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabelio.lib.bean.Category;
import com.brabelio.lib.util.DbUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The category tree, and the downloaded rows of each kind kept as their JSON text.
 */
public class DbHelper {
    public static List<Category> getCategories() {
        return queryCategories("SELECT id, parent_id, name FROM category", new String[0]);
    }

    /**
     * The id is bound as text; the integer affinity of parent_id makes SQLite compare it as a
     * number.
     */
    public static List<Category> getCategoriesByParent(int parentId) {
        return queryCategories("SELECT id, parent_id, name FROM category WHERE parent_id = ?",
                new String[]{String.valueOf(parentId)});
    }

    private static List<Category> queryCategories(String sql, String[] args) {
        List<Category> list = new ArrayList<>();
        try (Cursor c = DbUtil.getDb().rawQuery(sql, args)) {
            while (c.moveToNext()) list.add(new Category(c.getInt(0), c.getInt(1), c.getString(2)));
        }
        return list;
    }

    public static void saveCategories(List<Category> categories) {
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("parent_id", category.getParent_id());
            values.put("name", category.getName());
            DbUtil.getDb().replace("category", null, values);
        }
    }

    public static int count(String kind) {
        try (Cursor c = DbUtil.getDb().rawQuery("SELECT COUNT(*) FROM item WHERE kind = ?", new String[]{kind})) {
            // COUNT returns one row even for an unknown kind, giving 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    public static void save(String kind, List<Category> rows) {
        SQLiteDatabase db = DbUtil.getDb();
        Gson gson = new Gson();
        for (Category row : rows) {
            ContentValues values = new ContentValues();
            values.put("kind", kind);
            values.put("id", row.getId());
            // Example: Category(3, 1, "A") under kind "tag" becomes the row tag, 3,
            // {"id":3,"parent_id":1,"name":"A"}.
            values.put("json", gson.toJson(row));
            db.replace("item", null, values);
        }
    }
}
