// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util): shows/hides the soft keyboard and watches layout for it.
package com.qmuiteam.qmui.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class QMUIKeyboardHelper {

    public interface KeyboardVisibilityEventListener {
        boolean onVisibilityChanged(boolean isOpen, int heightDiff);
    }

    public static void showKeyboard(final EditText editText, boolean delay) {
        editText.requestFocus();
        Runnable show = new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        if (delay) editText.postDelayed(show, 200);
        else show.run();
    }

    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void setVisibilityEventListener(Activity activity, final KeyboardVisibilityEventListener listener) {
        // Unlike the library, this stub does not throw when the activity is null or its soft input
        // mode is adjustNothing.
        final View root = activity.findViewById(android.R.id.content);
        final int threshold = QMUIDisplayHelper.dp2px(activity, 100);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean wasOpen;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int heightDiff = root.getRootView().getHeight() - visible.height();
                boolean isOpen = heightDiff > threshold;
                if (isOpen == wasOpen) return;
                wasOpen = isOpen;
                if (listener.onVisibilityChanged(isOpen, heightDiff)) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }
}
