/*
 * Compound search bar that inflates its own layout, keeps the action button label and clear button
 * in step with the text, and hands the current text to a registered callback when the button is
 * pressed. The watcher only reacts to changes, so the initial label and clear button visibility
 * come from the layout.
 */
package com.android.jzbplayer.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout

import com.android.jzbplayer.R

class SearchTitleView: FrameLayout {

    val searchEdit: EditText
    private val searchClearBtn: View
    private val searchBtn: Button

    private var listener: ((key: String) -> Unit)? = null

    private val EditText.textString get() = text.toString()

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Inflating into this view must come before the lookups, which search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.search_title_view, this)
        searchEdit = findViewById(R.id.searchEdit)
        searchClearBtn = findViewById(R.id.searchDelBtn)
        searchBtn = findViewById(R.id.searchBtn)
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (null == s || s.isEmpty()) {
                    searchBtn.text = "取消"
                    searchClearBtn.visibility = View.GONE
                } else {
                    searchBtn.text = "搜索"
                    searchClearBtn.visibility = View.VISIBLE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Clearing the text fires the watcher, which hides this button and restores the empty-text
        // label.
        searchClearBtn.setOnClickListener {
            searchEdit.setText("")
        }
        searchBtn.setOnClickListener {
            // Sends the text even when it is empty; nothing happens until a listener is set.
            listener?.invoke(searchEdit.textString)
        }
    }

    fun setSearchListener(listener: (key: String) -> Unit) {
        this.listener = listener
    }
}
