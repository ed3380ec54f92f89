// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util): resolves theme attributes.
package com.qmuiteam.qmui.util;

import android.content.Context;
import android.content.res.TypedArray;

public class QMUIResHelper {

    public static int getAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    public static int getAttrDimen(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int size = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return size;
    }
}
