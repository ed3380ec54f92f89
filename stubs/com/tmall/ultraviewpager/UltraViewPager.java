// Stand-in for UltraViewPager 1.0.7 (com.tmall.ultraviewpager): a RelativeLayout around a horizontal ViewPager with height from a ratio, peeking neighbours, and auto scroll on a Handler that wraps to the first page when looping.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class UltraViewPager extends android.widget.RelativeLayout {
    public enum ScrollMode { HORIZONTAL, VERTICAL }

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float ratio;
    private float multiScreen = 1f;
    private boolean infiniteLoop;
    private int interval;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = pager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = pager.getCurrentItem() + 1;
                if (next < adapter.getCount()) pager.setCurrentItem(next);
                else if (infiniteLoop) pager.setCurrentItem(0);
            }
            handler.postDelayed(this, interval);
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setClipToPadding(false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Ignored here, so paging stays horizontal, whereas UltraViewPager pages vertically for
     * VERTICAL.
     */
    public void setScrollMode(ScrollMode mode) {
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setMultiScreen(float multiScreen) {
        this.multiScreen = multiScreen;
        requestLayout();
    }

    /**
     * Here the loop only affects auto scroll, which jumps from the last page back to page 0, and a
     * swipe stops at either end, whereas UltraViewPager also lets the user swipe around the loop.
     */
    public void setInfiniteLoop(boolean infiniteLoop) {
        this.infiniteLoop = infiniteLoop;
    }

    public void setAutoScroll(int intervalMs) {
        interval = intervalMs;
        handler.removeCallbacks(autoScroll);
        if (interval > 0 && isAttachedToWindow()) handler.postDelayed(autoScroll, interval);
    }

    public PagerAdapter getAdapter() {
        return pager.getAdapter();
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void refresh() {
        if (pager.getAdapter() != null) pager.getAdapter().notifyDataSetChanged();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.setOnPageChangeListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoScroll(interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        int pad = (int) (width * (1 - multiScreen) / 2);
        if (pager.getPaddingLeft() != pad) pager.setPadding(pad, 0, pad, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
