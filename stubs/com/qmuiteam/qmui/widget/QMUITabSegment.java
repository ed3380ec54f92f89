// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): a scrollable row of text tabs that can follow a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends HorizontalScrollView {
    private final LinearLayout mContainer;
    private final List<Tab> mTabs = new ArrayList<>();
    private int mSelectedIndex = -1;
    private int mNormalColor = Color.GRAY;
    private int mSelectedColor = 0xFF3F8CFF;
    private OnTabClickListener mOnTabClickListener;
    private ViewPager mViewPager;

    public QMUITabSegment(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes go only to HorizontalScrollView and are otherwise ignored; QMUI reads
     * its tab segment's styling from them.
     */
    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mContainer = new LinearLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public QMUITabSegment addTab(Tab tab) {
        mTabs.add(tab);
        addTabView(mTabs.size() - 1);
        return this;
    }

    public Tab getTab(int index) {
        return mTabs.get(index);
    }

    public void reset() {
        mTabs.clear();
        mContainer.removeAllViews();
        mSelectedIndex = -1;
    }

    public void notifyDataChanged() {
        mContainer.removeAllViews();
        for (int i = 0; i < mTabs.size(); i++) addTabView(i);
        updateColors();
    }

    public void selectTab(int index) {
        if (index < 0 || index >= mTabs.size()) return;
        mSelectedIndex = index;
        updateColors();
        if (index < mContainer.getChildCount()) {
            View tabView = mContainer.getChildAt(index);
            smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != index) mViewPager.setCurrentItem(index);
    }

    public void setDefaultNormalColor(int color) {
        mNormalColor = color;
        updateColors();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mOnTabClickListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        final PagerAdapter adapter = viewPager.getAdapter();
        if (useAdapterTitle && adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    populateFromAdapter(adapter);
                }
            });
            populateFromAdapter(adapter);
        } else {
            selectTab(viewPager.getCurrentItem());
        }
    }

    private void populateFromAdapter(PagerAdapter adapter) {
        reset();
        for (int i = 0; i < adapter.getCount(); i++) addTab(new Tab(adapter.getPageTitle(i)));
        selectTab(Math.min(mViewPager.getCurrentItem(), mTabs.size() - 1));
    }

    private void addTabView(final int index) {
        TextView view = new TextView(getContext());
        view.setText(mTabs.get(index).getText());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        view.setSingleLine();
        int padding = QMUIDisplayHelper.dp2px(getContext(), 12);
        view.setPadding(padding, 0, padding, 0);
        view.setTextColor(index == mSelectedIndex ? mSelectedColor : mNormalColor);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTabClickListener != null) mOnTabClickListener.onTabClick(index);
                selectTab(index);
            }
        });
        mContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void updateColors() {
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            ((TextView) mContainer.getChildAt(i)).setTextColor(i == mSelectedIndex ? mSelectedColor : mNormalColor);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public static class Tab {
        private CharSequence mText;

        public Tab(CharSequence text) {
            mText = text;
        }

        public CharSequence getText() {
            return mText;
        }

        public void setText(CharSequence text) {
            mText = text;
        }
    }
}
