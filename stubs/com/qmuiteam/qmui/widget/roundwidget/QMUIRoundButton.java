// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.roundwidget): a pill-shaped outlined button unless the layout or its style gives a background.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIRoundButton extends QMUIAlphaButton {

    public QMUIRoundButton(Context context) {
        this(context, null);
    }

    public QMUIRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background});
        boolean given = a.hasValue(0);
        a.recycle();
        // Only android:background is checked here, unlike QMUI, which also reads its own radius,
        // fill and border attributes.
        if (!given) {
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(10000);
            background.setStroke(QMUIDisplayHelper.dp2px(context, 1), getCurrentTextColor());
            setBackground(background);
        }
    }
}
