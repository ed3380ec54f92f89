// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.popup): a PopupWindow showing a ListView next to an anchor view.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

public class QMUIListPopup {
    private static final int DIRECTION_TOP = 0;
    private static final int ANIM_GROW_FROM_CENTER = 3;

    private final Context mContext;
    private final BaseAdapter mAdapter;
    private int mPreferredDirection;
    private int mAnimStyle;
    private PopupWindow mPopupWindow;
    private ListView mListView;
    private int mWidth;
    private int mMaxHeight;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        mContext = context;
        mPreferredDirection = direction;
        mAdapter = adapter;
    }

    public int getAnimStyle() {
        return mAnimStyle;
    }

    public void setAnimStyle(int animStyle) {
        mAnimStyle = animStyle;
    }

    public int getPreferredDirection() {
        return mPreferredDirection;
    }

    public void setPreferredDirection(int preferredDirection) {
        mPreferredDirection = preferredDirection;
    }

    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        mWidth = width;
        mMaxHeight = maxHeight;
        mListView = new ListView(mContext);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        mPopupWindow = new PopupWindow(mListView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        mListView.measure(View.MeasureSpec.makeMeasureSpec(mWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mMaxHeight, View.MeasureSpec.AT_MOST));
        int height = mListView.getMeasuredHeight();
        mPopupWindow.setHeight(height);
        // Only grow-from-center gets its own animation here, borrowed from the platform dialog
        // style; any other style passes -1, the PopupWindow default, where QMUI grows the popup
        // from the left, from the right or by its own choice.
        mPopupWindow.setAnimationStyle(mAnimStyle == ANIM_GROW_FROM_CENTER ? android.R.style.Animation_Dialog : -1);
        int xOffset = (anchor.getWidth() - mWidth) / 2;
        int yOffset = mPreferredDirection == DIRECTION_TOP ? -(anchor.getHeight() + height) : 0;
        mPopupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
