/*
 * Checks that BooleanColumnConverter stores booleans in an INTEGER column as 1 and 0, keeps null
 * as null in both directions, and reads those values back from a cursor.
 */
package com.quavaren.db.converter;

import android.database.MatrixCursor;

import com.quavaren.db.sqlite.ColumnDbType;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class BooleanColumnConverterTest {

    @Test
    public void integerColumnHoldsOneZeroOrNull() {
        BooleanColumnConverter converter = new BooleanColumnConverter();
        assertEquals(ColumnDbType.INTEGER, converter.getColumnDbType());
        assertEquals(1, converter.fieldValue2DbValue(true));
        assertEquals(0, converter.fieldValue2DbValue(false));
        assertNull(converter.fieldValue2DbValue(null));

        // Each column holds one case to read back: 1, 0, null and the out-of-range value 2.
        MatrixCursor cursor = new MatrixCursor(new String[]{"a", "b", "c", "d"});
        cursor.addRow(new Object[]{1, 0, null, 2});
        cursor.moveToFirst();
        assertEquals(true, converter.getFieldValue(cursor, 0));
        assertEquals(false, converter.getFieldValue(cursor, 1));
        assertNull(converter.getFieldValue(cursor, 2));
        // A stored 2 comes back false, so reading does not treat every non-zero value as true.
        assertEquals(false, converter.getFieldValue(cursor, 3));
    }
}
