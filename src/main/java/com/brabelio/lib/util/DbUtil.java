/*
 * init opens the helper's writable database and getDb returns it; getDb gives null until init has
 * run, and a later init replaces the handle.
 */
package com.brabelio.lib.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the one database that the DAOs use.
 */
public class DbUtil {
    private static SQLiteDatabase db;

    public static void init(Context context, SQLiteOpenHelper helper) {
        db = helper.getWritableDatabase();
    }

    public static SQLiteDatabase getDb() {
        return db;
    }
}
