/*
 * Reads a dimension resource's written number without converting it to pixels.
 */
package com.quavaren.utils;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {

    /**
     * 取dimen在xml里写的数值(如12sp返回12)，不做单位换算
     */
    public static float getXmlDef(Context context, int id) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(id, value, true);
        // complexToFloat decodes only the number from the packed data and drops the unit, so 12sp
        // and 12dp both return 12.
        return TypedValue.complexToFloat(value.data);
    }
}
