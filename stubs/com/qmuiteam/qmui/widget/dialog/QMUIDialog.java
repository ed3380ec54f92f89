// Stand-in for QMUI 1.x (com.qmuiteam.qmui.widget.dialog): a Dialog with message, menu, single/multi choice and custom-layout builders.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context) {
        // Style 0 gives the platform's default dialog theme here, while QMUI passes its own dialog
        // style.
        this(context, 0);
    }

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence mMessage;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            TextView textView = new TextView(mContext);
            textView.setText(mMessage);
            textView.setTextSize(16);
            textView.setTextColor(Color.BLACK);
            int padding = QMUIDisplayHelper.dp2px(mContext, 24);
            textView.setPadding(padding, padding, padding, padding / 2);
            parent.addView(textView);
        }
    }

    public static class CustomDialogBuilder extends QMUIDialogBuilder<CustomDialogBuilder> {
        private int mLayoutId;

        public CustomDialogBuilder(Context context) {
            super(context);
        }

        public CustomDialogBuilder setLayout(int layoutResId) {
            mLayoutId = layoutResId;
            return this;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            parent.addView(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
        }
    }

    public static abstract class MenuBaseDialogBuilder<T extends QMUIDialogBuilder> extends QMUIDialogBuilder<T> {
        protected ArrayList<CheckedTextView> mMenuItemViews = new ArrayList<>();
        private final ArrayList<CharSequence> mItems = new ArrayList<>();
        private final ArrayList<DialogInterface.OnClickListener> mListeners = new ArrayList<>();

        public MenuBaseDialogBuilder(Context context) {
            super(context);
        }

        @SuppressWarnings("unchecked")
        public T addItem(CharSequence item, DialogInterface.OnClickListener listener) {
            mItems.add(item);
            mListeners.add(listener);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            for (CharSequence item : items) addItem(item, listener);
            return (T) this;
        }

        int checkMarkAttr() {
            return 0;
        }

        @Override
        protected void onCreateContent(QMUIDialog dialog, LinearLayout parent) {
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            int padding = QMUIDisplayHelper.dp2px(mContext, 24);
            mMenuItemViews.clear();
            for (int i = 0; i < mItems.size(); i++) {
                CheckedTextView itemView = new CheckedTextView(mContext);
                itemView.setText(mItems.get(i));
                itemView.setTextSize(16);
                itemView.setTextColor(Color.BLACK);
                itemView.setGravity(Gravity.CENTER_VERTICAL);
                itemView.setMinHeight(QMUIDisplayHelper.dp2px(mContext, 52));
                itemView.setPadding(padding, 0, padding, 0);
                if (checkMarkAttr() != 0) {
                    TypedArray a = mContext.obtainStyledAttributes(new int[]{checkMarkAttr()});
                    itemView.setCheckMarkDrawable(a.getDrawable(0));
                    a.recycle();
                }
                final int index = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(index);
                    }
                });
                mMenuItemViews.add(itemView);
                list.addView(itemView);
            }
            ScrollView scrollView = new ScrollView(mContext);
            scrollView.addView(list);
            parent.addView(scrollView);
        }

        protected void onItemClick(int index) {
            DialogInterface.OnClickListener listener = mListeners.get(index);
            if (listener != null) listener.onClick(mDialog, index);
        }
    }

    public static class MenuDialogBuilder extends MenuBaseDialogBuilder<MenuDialogBuilder> {
        public MenuDialogBuilder(Context context) {
            super(context);
        }
    }

    public static class CheckableDialogBuilder extends MenuBaseDialogBuilder<CheckableDialogBuilder> {
        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        @Override
        int checkMarkAttr() {
            return android.R.attr.listChoiceIndicatorSingle;
        }

        @Override
        protected void onItemClick(int index) {
            for (int i = 0; i < mMenuItemViews.size(); i++) mMenuItemViews.get(i).setChecked(i == index);
            super.onItemClick(index);
        }
    }

    public static class MultiCheckableDialogBuilder extends MenuBaseDialogBuilder<MultiCheckableDialogBuilder> {
        public MultiCheckableDialogBuilder(Context context) {
            super(context);
        }

        @Override
        int checkMarkAttr() {
            return android.R.attr.listChoiceIndicatorMultiple;
        }

        @Override
        protected void onItemClick(int index) {
            mMenuItemViews.get(index).toggle();
            super.onItemClick(index);
        }

        public int[] getCheckedItemIndexes() {
            int count = 0;
            for (CheckedTextView view : mMenuItemViews) if (view.isChecked()) count++;
            int[] indexes = new int[count];
            count = 0;
            for (int i = 0; i < mMenuItemViews.size(); i++) if (mMenuItemViews.get(i).isChecked()) indexes[count++] = i;
            return indexes;
        }
    }
}
