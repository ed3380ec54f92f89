// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): a flow layout that wraps children into at most maxLines rows.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIFloatLayout extends ViewGroup {
    private final int mChildHorizontalSpacing;
    private final int mChildVerticalSpacing;
    private int mMaxLines = Integer.MAX_VALUE;
    private int mLineCount;
    private int measuredChildCount;
    private OnLineCountChangeListener mOnLineCountChangeListener;

    public QMUIFloatLayout(Context context) {
        this(context, null);
    }

    public QMUIFloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is fixed at 8dp each way and XML attributes are ignored; the library reads
        // qmui_childHorizontalSpacing and qmui_childVerticalSpacing from attrs, with a default of
        // 0.
        mChildHorizontalSpacing = QMUIDisplayHelper.dp2px(context, 8);
        mChildVerticalSpacing = QMUIDisplayHelper.dp2px(context, 8);
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
        requestLayout();
    }

    public void setOnLineCountChangeListener(OnLineCountChangeListener listener) {
        mOnLineCountChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0, lineWidth = 0, lineHeight = 0, height = 0, widest = 0;
        int count = 0;
        for (; count < getChildCount(); count++) {
            View child = getChildAt(count);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (lines == 0 || lineWidth + mChildHorizontalSpacing + w > maxWidth) {
                if (lines == mMaxLines) break;
                if (lines > 0) height += lineHeight + mChildVerticalSpacing;
                lines++;
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth += mChildHorizontalSpacing + w;
                lineHeight = Math.max(lineHeight, h);
            }
            widest = Math.max(widest, lineWidth);
        }
        height += lineHeight;
        measuredChildCount = count;
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        if (lines != mLineCount) {
            int old = mLineCount;
            mLineCount = lines;
            if (mOnLineCountChangeListener != null) mOnLineCountChangeListener.onChange(old, lines);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (i >= measuredChildCount) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + mChildVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mChildHorizontalSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnLineCountChangeListener {
        void onChange(int oldLineCount, int newLineCount);
    }
}
