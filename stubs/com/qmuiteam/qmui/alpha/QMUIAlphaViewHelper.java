// Stand-in for QMUI 1.x (com.qmuiteam.qmui.alpha): lowers a view's alpha while pressed or disabled.
package com.qmuiteam.qmui.alpha;

import android.view.View;

public class QMUIAlphaViewHelper {
    /**
     * Both alphas are fixed at 0.5 here; the library reads them from the qmui_alpha_pressed and
     * qmui_alpha_disabled theme attributes.
     */
    private static final float PRESSED_ALPHA = 0.5f;
    private static final float DISABLED_ALPHA = 0.5f;

    private final View mTarget;
    private boolean mChangeAlphaWhenPress = true;
    private boolean mChangeAlphaWhenDisable = true;

    public QMUIAlphaViewHelper(View target) {
        mTarget = target;
    }

    public void onPressedChanged(View current, boolean pressed) {
        if (!current.isEnabled()) return;
        mTarget.setAlpha(mChangeAlphaWhenPress && pressed && current.isClickable() ? PRESSED_ALPHA : 1f);
    }

    public void onEnabledChanged(View current, boolean enabled) {
        mTarget.setAlpha(mChangeAlphaWhenDisable && !enabled ? DISABLED_ALPHA : 1f);
    }

    public void setChangeAlphaWhenPress(boolean changeAlphaWhenPress) {
        mChangeAlphaWhenPress = changeAlphaWhenPress;
    }

    public void setChangeAlphaWhenDisable(boolean changeAlphaWhenDisable) {
        mChangeAlphaWhenDisable = changeAlphaWhenDisable;
        onEnabledChanged(mTarget, mTarget.isEnabled());
    }
}
