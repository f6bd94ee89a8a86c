/*
 * Stores Boolean fields in an INTEGER column as 1 or 0, keeping SQL NULL as null in both
 * directions.
 */
package com.quavaren.db.converter;

import android.database.Cursor;

import com.quavaren.db.sqlite.ColumnDbType;

public class BooleanColumnConverter implements ColumnConverter<Boolean> {

    @Override
    public Boolean getFieldValue(Cursor cursor, int index) {
        // Only exactly 1 reads as true; any other non-null number, e.g. 2 or -1, reads as false.
        return cursor.isNull(index) ? null : cursor.getInt(index) == 1;
    }

    @Override
    public Object fieldValue2DbValue(Boolean fieldValue) {
        return fieldValue == null ? null : (fieldValue ? 1 : 0);
    }

    @Override
    public ColumnDbType getColumnDbType() {
        return ColumnDbType.INTEGER;
    }
}
