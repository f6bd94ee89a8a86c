/*
 * Contract for turning a Cursor column into one field type and that field back into a database
 * value, plus the column type used.
 */
package com.quavaren.db.converter;

import android.database.Cursor;

import com.quavaren.db.sqlite.ColumnDbType;

public interface ColumnConverter<T> {

    T getFieldValue(Cursor cursor, int index);

    Object fieldValue2DbValue(T fieldValue);

    ColumnDbType getColumnDbType();
}
