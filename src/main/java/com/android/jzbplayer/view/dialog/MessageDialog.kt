/*
 * Two-button message dialog with chained setters for title, message and button labels. It reports
 * the pressed button to one callback as 0 for cancel or 1 for confirm, together with the dialog.
 * The view field initializers read the lazy dialog, so it is created during construction.
 */
package com.android.jzbplayer.view.dialog

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.android.jzbplayer.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MessageDialog constructor(val context: Context) {

    private val dialog by lazy {
        QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.message_dialog).create()
    }

    private val titleText = dialog.findViewById<TextView>(R.id.titleText)
    private val messageText = dialog.findViewById<TextView>(R.id.messageText)
    private val confirmBtn = dialog.findViewById<Button>(R.id.confirmBtn)
    private val cancelBtn = dialog.findViewById<Button>(R.id.cancelBtn)

    init {
        // Cancel notifies the listener and then dismisses itself. Confirm only notifies, so the
        // callback must dismiss the passed dialog to close it.
        cancelBtn.setOnClickListener { listener?.invoke(0, dialog); dialog.dismiss() }
        confirmBtn.setOnClickListener { listener?.invoke(1, dialog) }
    }

    fun setTitle(title: String): MessageDialog {
        titleText.text = title
        return this
    }

    fun setMessage(message: String): MessageDialog {
        messageText.text = message
        return this
    }

    fun setNegativeText(text: String): MessageDialog {
        cancelBtn.text = text
        return this
    }

    fun setPositiveText(text: String): MessageDialog {
        confirmBtn.text = text
        return this
    }

    private var listener: ((Int, QMUIDialog) -> Unit)? = null

    fun bindListener(listener: (Int, QMUIDialog) -> Unit): MessageDialog {
        this.listener = listener
        return this
    }

    fun show() {
        dialog.show()
    }

}
