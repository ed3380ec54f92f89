// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget): a title bar with a centred title and left/right buttons.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUITopBar extends RelativeLayout {
    private final TextView mTitleView;
    private final LinearLayout mLeftContainer;
    private final LinearLayout mRightContainer;

    public QMUITopBar(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes are not read, so the white background, 17sp black title and 56dp
     * height are fixed; QMUI takes these from attributes and its theme.
     */
    public QMUITopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackground(new ColorDrawable(Color.WHITE));
        mLeftContainer = new LinearLayout(context);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftContainer, leftLp);
        mRightContainer = new LinearLayout(context);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightContainer, rightLp);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(17);
        mTitleView.setTextColor(Color.BLACK);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setMaxWidth(context.getResources().getDisplayMetrics().widthPixels - QMUIDisplayHelper.dp2px(context, 160));
        mTitleView.setVisibility(GONE);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitleView, titleLp);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(QMUIDisplayHelper.dp2px(getContext(), 56), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public String getTitle() {
        return mTitleView.getText().toString();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setBackgroundAlpha(int alpha) {
        getBackground().mutate().setAlpha(alpha);
    }

    /**
     * The arrow is a filled triangle drawn in code, and the button gets no view id; QMUI uses its
     * themed back drawable and gives the button a library id.
     */
    public QMUIAlphaImageButton addLeftBackImageButton() {
        QMUIAlphaImageButton button = imageButton();
        Path arrow = new Path();
        arrow.moveTo(10, 0);
        arrow.lineTo(0, 8);
        arrow.lineTo(10, 16);
        arrow.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(arrow, 10, 16));
        drawable.getPaint().setColor(Color.DKGRAY);
        drawable.setIntrinsicWidth(QMUIDisplayHelper.dp2px(getContext(), 10));
        drawable.setIntrinsicHeight(QMUIDisplayHelper.dp2px(getContext(), 16));
        button.setImageDrawable(drawable);
        mLeftContainer.addView(button, buttonParams());
        return button;
    }

    public QMUIAlphaImageButton addLeftImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = imageButton();
        button.setImageResource(drawableResId);
        button.setId(viewId);
        mLeftContainer.addView(button, buttonParams());
        return button;
    }

    public QMUIAlphaImageButton addRightImageButton(int drawableResId, int viewId) {
        QMUIAlphaImageButton button = imageButton();
        button.setImageResource(drawableResId);
        button.setId(viewId);
        mRightContainer.addView(button, 0, buttonParams());
        return button;
    }

    public Button addRightTextButton(int stringResId, int viewId) {
        return addRightTextButton(getResources().getString(stringResId), viewId);
    }

    public Button addRightTextButton(String buttonText, int viewId) {
        QMUIAlphaButton button = new QMUIAlphaButton(getContext());
        button.setBackground(null);
        button.setText(buttonText);
        button.setTextSize(16);
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(padding, 0, padding, 0);
        button.setId(viewId);
        mRightContainer.addView(button, 0, buttonParams());
        return button;
    }

    private QMUIAlphaImageButton imageButton() {
        QMUIAlphaImageButton button = new QMUIAlphaImageButton(getContext());
        button.setBackground(null);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 12);
        button.setPadding(padding, 0, padding, 0);
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
