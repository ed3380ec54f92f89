/*
 * A compound view that wraps an inflated EditText and a counter TextView, and caps how many
 * characters can be entered. The view registers itself as the EditText's TextWatcher. Whenever
 * text is inserted or deleted, onTextChanged cuts the text back to mMaxNum characters if needed
 * and updates the counter, which reads in the form "length/max". setMaxNum has to be called before
 * the user types: until then mMaxNum is 0, so any insertion is cut down to empty.
 */
package com.android.jzbplayer.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jzbplayer.R;

public class EditTextWithMaxNum extends FrameLayout implements TextWatcher, View.OnFocusChangeListener {
    private Context mContext;
    private TextView max_num_text;
    private EditText edittext_with_maxnum;
    private int mMaxNum;
    public EditTextWithMaxNum(Context context) {
        this(context, null);
        mContext = context;
    }

    public EditTextWithMaxNum(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * The one- and two-argument constructors chain to this one. It inflates the layout into this
     * FrameLayout, looks up both child views and then attaches the watcher.
     */
    public EditTextWithMaxNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.edit_text_with_max_num, this);
        max_num_text = (TextView) findViewById(R.id.max_num_text);
        edittext_with_maxnum = (EditText) findViewById(R.id.edittext_with_maxnum);
        edittext_with_maxnum.addTextChangedListener(this);
    }

    public String getText() {
        return edittext_with_maxnum.getText().toString();
    }
    public EditText getEditText() {
        return edittext_with_maxnum;
    }
    /**
     * The text must be a decimal integer, or parseInt throws NumberFormatException. The counter
     * shows the string exactly as it was passed in.
     */
    public void setMaxNum(String text) {
        mMaxNum = Integer.parseInt(text);
        max_num_text.setText(edittext_with_maxnum.getText().length() + "/" + text );
    }

    public void setLines(int line) {
        edittext_with_maxnum.setLines(line);
    }

    public void setTextHint(String hint) {
        edittext_with_maxnum.setHint(hint);
    }
    /**
     * If text is null, the length call throws. The setText call also fires onTextChanged, which
     * refreshes the counter first.
     */
    public void setText(String text) {
        edittext_with_maxnum.setText(text);
        max_num_text.setText(text.length() + "/" + mMaxNum );
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This shows the limit toast once the length reaches exactly mMaxNum, for example on
        // typing the 10th character when the max is 10.
        if (s.length() == mMaxNum) {
            Toast.makeText(mContext, "最多输入" + mMaxNum + "个字！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example with mMaxNum 10: inserting one character into text that is already 10 long gives
        // length 11. The text is then cut to its first 10 characters, the counter shows "10/10",
        // and the cursor moves to the end. That setText call re-enters this method with a length
        // of 10, so no further cut happens.
        CharSequence newCharSequence = s.subSequence(start, start + count);
        // A count of 0 means characters were only removed, so only the counter needs refreshing.
        if (count == 0) { //删除
            max_num_text.setText(s.length() + "/" + mMaxNum );
        } else {
            if (s.length() > mMaxNum) { //新增
                edittext_with_maxnum.setText(s.subSequence(0, mMaxNum));
                Toast.makeText(mContext, "最多输入" + mMaxNum + "个字！", Toast.LENGTH_LONG).show();
            }
            max_num_text.setText(edittext_with_maxnum.getText().length() + "/" + mMaxNum );
            edittext_with_maxnum.setSelection(edittext_with_maxnum.getText().toString().length());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
