// Stand-in for WCDB's open-helper: WCDB's engine is a native Android library that cannot load on
// the JVM, so this hands on to Android's own SQLite. The password is kept but nothing is
// encrypted; a failure to open (e.g. a downgrade) surfaces as WCDB's SQLiteException.
package com.tencent.wcdb.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class SQLiteOpenHelper extends android.database.sqlite.SQLiteOpenHelper {
    protected final String password;

    public SQLiteOpenHelper(Context context, String name, String password, int version) {
        super(context, name, null, version);
        this.password = password;
    }

    /**
     * getReadableDatabase still throws Android's SQLiteException here, unlike WCDB.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (android.database.sqlite.SQLiteException e) {
            throw new SQLiteException(e.getMessage(), e);
        }
    }
}
