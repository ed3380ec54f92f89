// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.grouplist): a list row with icon, title, detail text and an optional chevron.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public class QMUICommonListItemView extends RelativeLayout {
    public static final int HORIZONTAL = 1;
    public static final int ACCESSORY_TYPE_NONE = 0;
    public static final int ACCESSORY_TYPE_CHEVRON = 1;

    private final ImageView mImageView;
    private final TextView mTextView;
    private final TextView mDetailTextView;
    private final ImageView mAccessoryView;
    private int mAccessoryType = ACCESSORY_TYPE_NONE;

    public QMUICommonListItemView(Context context) {
        this(context, null);
    }

    public QMUICommonListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = QMUIDisplayHelper.dp2px(context, 16);
        setMinimumHeight(QMUIDisplayHelper.dp2px(context, 56));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, 0, padding, 0);
        row.setMinimumHeight(QMUIDisplayHelper.dp2px(context, 56));
        mImageView = new ImageView(context);
        mImageView.setVisibility(GONE);
        LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageLp.rightMargin = QMUIDisplayHelper.dp2px(context, 12);
        row.addView(mImageView, imageLp);
        mTextView = new TextView(context);
        mTextView.setTextSize(16);
        mTextView.setTextColor(Color.BLACK);
        row.addView(mTextView);
        mDetailTextView = new TextView(context);
        mDetailTextView.setTextSize(14);
        mDetailTextView.setTextColor(Color.GRAY);
        mDetailTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        row.addView(mDetailTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mAccessoryView = new ImageView(context);
        Path chevron = new Path();
        chevron.moveTo(0, 0);
        chevron.lineTo(8, 7);
        chevron.lineTo(0, 14);
        chevron.close();
        ShapeDrawable drawable = new ShapeDrawable(new PathShape(chevron, 8, 14));
        drawable.getPaint().setColor(Color.LTGRAY);
        drawable.setIntrinsicWidth(QMUIDisplayHelper.dp2px(context, 8));
        drawable.setIntrinsicHeight(QMUIDisplayHelper.dp2px(context, 14));
        mAccessoryView.setImageDrawable(drawable);
        mAccessoryView.setVisibility(GONE);
        LinearLayout.LayoutParams accessoryLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        accessoryLp.leftMargin = QMUIDisplayHelper.dp2px(context, 8);
        row.addView(mAccessoryView, accessoryLp);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Package-private in this stub, so only classes in this package can set the icon, unlike QMUI,
     * where this setter is public.
     */
    void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void setText(CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getDetailText() {
        return mDetailTextView.getText();
    }

    public void setDetailText(CharSequence detailText) {
        mDetailTextView.setText(detailText);
    }

    public TextView getDetailTextView() {
        return mDetailTextView;
    }

    public int getAccessoryType() {
        return mAccessoryType;
    }

    public void setAccessoryType(int accessoryType) {
        mAccessoryType = accessoryType;
        // Any type but the chevron hides the accessory in this stub, unlike QMUI, which also shows
        // a switch or a custom accessory view for its other accessory types.
        mAccessoryView.setVisibility(accessoryType == ACCESSORY_TYPE_CHEVRON ? VISIBLE : GONE);
    }
}
