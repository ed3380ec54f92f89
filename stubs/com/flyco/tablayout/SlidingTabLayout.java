// Stand-in for FlycoTabLayout (com.flyco.tablayout): a row of title tabs bound to a ViewPager; the current tab is larger and bold.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout without an indicator, so tabs cannot scroll, unlike the library's
 * HorizontalScrollView.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager pager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The library throws IllegalStateException on a null pager or adapter, empty titles or a count
     * mismatch, but this stub does not.
     */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        pager = viewPager;
        removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    public int getCurrentTab() {
        return pager.getCurrentItem();
    }

    public void setCurrentTab(int position) {
        pager.setCurrentItem(position);
        select(position);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextSize(i == position ? 18 : 15);
        }
    }
}
