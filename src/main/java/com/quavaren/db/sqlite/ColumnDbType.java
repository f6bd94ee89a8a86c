/*
 * Lists the four SQLite storage classes a column can be given.
 */
package com.quavaren.db.sqlite;

/**
 * 列的数据库类型
 */
public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
