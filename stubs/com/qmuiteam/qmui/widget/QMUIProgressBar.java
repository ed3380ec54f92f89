// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): a horizontal progress bar (0..100), optionally animated.
package com.qmuiteam.qmui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class QMUIProgressBar extends View {
    /**
     * The maximum is fixed at 100 here, while QMUI's progress bar takes it from setMaxValue or its
     * layout attributes.
     */
    private static final int MAX = 100;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDrawProgress;
    private int mProgress;
    private ValueAnimator mAnimator;

    public QMUIProgressBar(Context context) {
        this(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(Color.LTGRAY);
        mProgressPaint.setColor(0xFF3F8CFF);
    }

    public void setProgress(int progress, boolean animated) {
        progress = Math.max(0, Math.min(MAX, progress));
        if (mAnimator != null) mAnimator.cancel();
        mProgress = progress;
        if (animated) {
            mAnimator = ValueAnimator.ofFloat(mDrawProgress, progress);
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mDrawProgress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mDrawProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, left + w, bottom, mBackgroundPaint);
        canvas.drawRect(left, top, left + w * mDrawProgress / MAX, bottom, mProgressPaint);
    }
}
