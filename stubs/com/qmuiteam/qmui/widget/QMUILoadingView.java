// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): a spinning arc loading indicator.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUILoadingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mSize;
    private boolean mRunning;

    public QMUILoadingView(Context context) {
        this(context, QMUIDisplayHelper.dp2px(context, 32), Color.GRAY);
    }

    public QMUILoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(QMUIDisplayHelper.dp2px(context, 32), Color.GRAY);
    }

    public QMUILoadingView(Context context, int size, int color) {
        super(context);
        init(size, color);
    }

    private void init(int size, int color) {
        mSize = size;
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void start() {
        mRunning = true;
        invalidate();
    }

    public void stop() {
        mRunning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        mPaint.setStrokeWidth(stroke);
        float left = (getWidth() - size) / 2f + stroke, top = (getHeight() - size) / 2f + stroke;
        mOval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        // Draws a 270-degree arc that turns once a second only while running; QMUI's loading view
        // draws a ring of twelve fading line segments and starts itself when attached to a window,
        // which this stub never does.
        float angle = mRunning ? (SystemClock.uptimeMillis() % 1000) * 0.36f : 0;
        canvas.drawArc(mOval, angle, 270, false, mPaint);
        if (mRunning) postInvalidateOnAnimation();
    }
}
