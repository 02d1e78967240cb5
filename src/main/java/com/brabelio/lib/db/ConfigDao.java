/*
 * Reads, writes and deletes single settings in the config table through DbUtil.getDb; set and save
 * replace any earlier value under the key.
 */
package com.brabelio.lib.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.brabelio.lib.bean.Config;
import com.brabelio.lib.util.DbUtil;

/**
 * Key/value settings in the table config.
 */
public class ConfigDao {
    public static String get(String key) {
        return get(key, null);
    }

    /**
     * Returns def only when no row has the key; a row whose value is NULL returns null, not def.
     */
    public static String get(String key, String def) {
        try (Cursor c = DbUtil.getDb().rawQuery("SELECT value FROM config WHERE key = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getString(0) : def;
        }
    }

    public static void set(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // Because key is the primary key, replace removes the old row for this key and inserts the
        // new one.
        DbUtil.getDb().replace("config", null, values);
    }

    public static void save(Config config) {
        set(config.getKey(), config.getValue());
    }

    /**
     * Deleting a key that is absent changes nothing.
     */
    public static void delete(String key) {
        DbUtil.getDb().delete("config", "key = ?", new String[]{key});
    }
}
