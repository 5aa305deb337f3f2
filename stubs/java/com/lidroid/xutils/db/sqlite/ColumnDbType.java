// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.ColumnDbType: SQLite storage classes.
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER,
    REAL,
    TEXT,
    BLOB
}
