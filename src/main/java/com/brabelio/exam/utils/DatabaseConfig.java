/*
 * Creates three tables on first open: config with one value per key, category as id and parent_id
 * rows, and item as JSON text keyed by kind and id together.
 */
package com.brabelio.exam.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * The app's database: settings, the category tree, and the downloaded rows kept as JSON text.
 */
public class DatabaseConfig extends SQLiteOpenHelper {
    public DatabaseConfig(Context context, String password, String name, int version) {
        super(context, name, password, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE config (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE category (id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT)");
        db.execSQL("CREATE TABLE item (kind TEXT, id INTEGER, json TEXT, PRIMARY KEY (kind, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every table and rebuilds it empty, so stored settings and
        // downloaded data are all lost.
        db.execSQL("DROP TABLE IF EXISTS config");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS item");
        onCreate(db);
    }
}
