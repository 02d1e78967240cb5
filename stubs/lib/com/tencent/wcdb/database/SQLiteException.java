// Stand-in for WCDB's SQLiteException: WCDB's engine is a native Android library that cannot load
// on the JVM, so its open-helper stand-in hands on to Android's SQLite and throws this.
package com.tencent.wcdb.database;

public class SQLiteException extends RuntimeException {
    public SQLiteException(String message, Throwable cause) {
        super(message, cause);
    }
}
