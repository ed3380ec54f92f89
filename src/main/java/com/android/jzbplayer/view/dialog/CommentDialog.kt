/*
 * Bottom sheet that collects one line of text and passes its trimmed value to a callback. The
 * constructor inflates the layout and adds a text watcher that enables the send button and changes
 * the text color only while the field is non-empty. It also makes the sheet uncancelable, so only
 * dismiss() closes it. Callers chain builder(), setListener() and the input setters, then call
 * show(), which raises the keyboard. The callback does not close the sheet, so the caller must
 * call dismiss().
 */
package com.android.jzbplayer.view.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.android.commonlibs.common.showToast
import com.android.jzbplayer.R
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class CommentDialog(context: Context) : QMUIBottomSheet(context) {

    private val searchEdit: EditText
    private val searchBtn: QMUIAlphaButton

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.discovery_comment_dialog, null, false)
        searchEdit = view.findViewById(R.id.searchEdit)
        searchBtn = view.findViewById(R.id.searchBtn)

        setContentView(view)
        // Dims the content behind the sheet to 30 percent instead of the theme's default dim.
        window!!.attributes?.apply {
            dimAmount = 0.3f
        }
        // With both flags off, neither the back key nor a touch outside closes the sheet.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null || s.isEmpty()) {
                    searchBtn.isEnabled = false
                    searchEdit.setTextColor(ContextCompat.getColor(context, R.color.text_black_4))
                } else {
                    searchBtn.isEnabled = true
                    searchEdit.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        searchBtn.setOnClickListener {
            // Strips leading and trailing characters at or below space, so "  hi\n" becomes "hi".
            // Whitespace-only input counts as empty and only shows a toast.
            searchEdit.text.toString().trim { it <= ' ' }.apply {
                if (isEmpty()) {
                    showToast(context, "请输入内容")
                    return@setOnClickListener
                } else {
                    listener?.invoke(this)
                }
            }
        }

    }

    /**
     * This null initializer runs after the init block, which is harmless because the click handler
     * reads the listener only when pressed.
     */
    private var listener: ((String) -> Unit)? = null

    fun setListener(listener: (String) -> Unit): CommentDialog {
        this.listener = listener
        return this
    }

    companion object {
        fun builder(context: Context): CommentDialog {
            return CommentDialog(context)
        }
    }

    fun setInputContent(content: String) {
        searchEdit.setText(content)
    }

    fun setInputHint(content: String) {
        searchEdit.hint = content
    }

    override fun dismiss() {
        // 先隐藏输入法
        currentFocus.apply {
            // If currentFocus is null or not a TextView, hiding the keyboard is skipped. Otherwise
            // it is hidden before super.dismiss() tears down the window.
            if (this is TextView) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(this.windowToken, 0)
            }
        }
        super.dismiss()
    }

    override fun show() {
        super.show()
        // The keyboard is requested only after super.show(), so searchEdit is already in a showing
        // window.
        QMUIKeyboardHelper.showKeyboard(searchEdit, true)
    }

}
