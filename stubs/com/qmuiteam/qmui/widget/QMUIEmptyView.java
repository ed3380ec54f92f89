// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): an empty/loading state view with title, detail and a button.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUIEmptyView extends LinearLayout {
    private final QMUILoadingView mLoadingView;
    private final TextView mTitleTextView;
    private final TextView mDetailTextView;
    private final Button mButton;

    public QMUIEmptyView(Context context) {
        this(context, null);
    }

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = QMUIDisplayHelper.dp2px(context, 24);
        setPadding(padding, padding, padding, padding);
        mLoadingView = new QMUILoadingView(context);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextSize(15);
        mTitleTextView.setTextColor(Color.DKGRAY);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextSize(13);
        mDetailTextView.setTextColor(Color.GRAY);
        mButton = new Button(context);
        for (TextView tv : new TextView[]{mTitleTextView, mDetailTextView, mButton}) {
            tv.setGravity(Gravity.CENTER);
        }
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = QMUIDisplayHelper.dp2px(context, 8);
        addView(mTitleTextView, lp);
        addView(mDetailTextView, new LayoutParams(lp));
        addView(mButton, new LayoutParams(lp));
        show(false, null, null, null, null);
    }

    public void show(boolean loading, String titleText, String detailText, String buttonText, OnClickListener onButtonClickListener) {
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) mLoadingView.start();
        else mLoadingView.stop();
        setText(mTitleTextView, titleText);
        setText(mDetailTextView, detailText);
        setText(mButton, buttonText);
        mButton.setOnClickListener(onButtonClickListener);
        setVisibility(VISIBLE);
    }

    public void show(boolean loading) {
        show(loading, null, null, null, null);
    }

    public void hide() {
        mLoadingView.stop();
        setVisibility(GONE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
