// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.textview): a TextView whose touchable spans get taps without also firing the view's own click.
package com.qmuiteam.qmui.widget.textview;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qmuiteam.qmui.span.QMUITouchableSpan;

public class QMUISpanTouchFixTextView extends TextView {
    private ClickableSpan mTouchedSpan;

    public QMUISpanTouchFixTextView(Context context) {
        super(context);
    }

    public QMUISpanTouchFixTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovementMethodDefault() {
        // Installs the platform LinkMovementMethod in this stub, where QMUI installs its own
        // link-touch movement method for this call.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchedSpan = spanAt(event);
            setSpanPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setSpanPressed(false);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (mTouchedSpan != null) {
            mTouchedSpan = null;
            return true;
        }
        return super.performClick();
    }

    private void setSpanPressed(boolean pressed) {
        if (mTouchedSpan instanceof QMUITouchableSpan) {
            ((QMUITouchableSpan) mTouchedSpan).setPressed(pressed);
            invalidate();
        }
    }

    private ClickableSpan spanAt(MotionEvent event) {
        Layout layout = getLayout();
        CharSequence text = getText();
        if (layout == null || !(text instanceof Spanned)) return null;
        int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
