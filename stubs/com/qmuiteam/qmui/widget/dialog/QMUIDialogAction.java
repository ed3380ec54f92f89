// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog): one button of a QMUIDialog and its click listener.
package com.qmuiteam.qmui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

public class QMUIDialogAction {
    public static final int ACTION_PROP_POSITIVE = 0;
    public static final int ACTION_PROP_NEGATIVE = 2;

    private final int mIconRes;
    private final CharSequence mText;
    private final int mProp;
    private final ActionListener mListener;

    QMUIDialogAction(int iconRes, CharSequence text, int prop, ActionListener listener) {
        mIconRes = iconRes;
        mText = text;
        mProp = prop;
        mListener = listener;
    }

    Button buildButton(Context context, final QMUIDialog dialog, final int index) {
        Button button = new Button(context);
        button.setBackground(null);
        button.setAllCaps(false);
        button.setText(mText);
        // Negative actions are grey here; QMUI colours them with its negative action colour, red
        // in its default theme.
        button.setTextColor(mProp == ACTION_PROP_NEGATIVE ? Color.GRAY : 0xFF3F8CFF);
        if (mIconRes != 0) button.setCompoundDrawablesWithIntrinsicBounds(mIconRes, 0, 0, 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.onClick(dialog, index);
            }
        });
        return button;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
