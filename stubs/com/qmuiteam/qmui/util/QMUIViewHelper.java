// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util): touch-area expansion and slide in/out animations.
package com.qmuiteam.qmui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class QMUIViewHelper {

    public static void expendTouchArea(final View view, final int expendSize) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.inset(-expendSize, -expendSize);
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    public static TranslateAnimation slideIn(final View view, int duration, final Animation.AnimationListener listener,
                                             boolean isNeedAnimation, QMUIDirection direction) {
        view.setVisibility(View.VISIBLE);
        if (!isNeedAnimation) return null;
        TranslateAnimation animation = translate(direction, true);
        animation.setDuration(duration);
        animation.setAnimationListener(listener);
        view.clearAnimation();
        view.startAnimation(animation);
        return animation;
    }

    public static TranslateAnimation slideOut(final View view, int duration, final Animation.AnimationListener listener,
                                              boolean isNeedAnimation, QMUIDirection direction) {
        if (!isNeedAnimation) {
            view.setVisibility(View.GONE);
            return null;
        }
        TranslateAnimation animation = translate(direction, false);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                if (listener != null) listener.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) listener.onAnimationRepeat(animation);
            }
        });
        view.clearAnimation();
        view.startAnimation(animation);
        return animation;
    }

    private static TranslateAnimation translate(QMUIDirection direction, boolean in) {
        float dx = 0, dy = 0;
        switch (direction) {
            case LEFT_TO_RIGHT: dx = 1; break;
            case RIGHT_TO_LEFT: dx = -1; break;
            case TOP_TO_BOTTOM: dy = 1; break;
            case BOTTOM_TO_TOP: dy = -1; break;
        }
        int self = Animation.RELATIVE_TO_SELF;
        return in ? new TranslateAnimation(self, -dx, self, 0, self, -dy, self, 0)
                : new TranslateAnimation(self, 0, self, dx, self, 0, self, dy);
    }
}
