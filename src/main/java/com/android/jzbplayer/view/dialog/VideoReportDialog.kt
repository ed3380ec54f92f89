/*
 * Report dialog whose text field is set up with setMaxNum("50") and setLines(4). Confirm passes
 * the untrimmed, possibly empty text and the dialog to the callback, leaving closing to it. Cancel
 * closes the dialog without a callback. show() returns the dialog.
 */
package com.android.jzbplayer.view.dialog

import android.content.Context
import android.widget.Button
import com.android.jzbplayer.R
import com.android.jzbplayer.view.EditTextWithMaxNum
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoReportDialog constructor(val context: Context) {

    private val dialog by lazy {
        QMUIDialog.CustomDialogBuilder(context).setLayout(R.layout.video_repory_dialog).create()
    }


    private val editText = dialog.findViewById<EditTextWithMaxNum>(R.id.editText)
    private val confirmBtn: Button = dialog.findViewById<Button>(R.id.confirmBtn)
    private val cancelBtn: Button = dialog.findViewById<Button>(R.id.cancelBtn)

    init {
        cancelBtn.setOnClickListener { dialog.dismiss() }
        confirmBtn.setOnClickListener { listener?.invoke(editText.text.toString(), dialog) }
        editText.setMaxNum("50")
        editText.setLines(4)
    }


    private var listener: ((String, QMUIDialog) -> Unit)? = null

    fun bindListener(listener: (String, QMUIDialog) -> Unit): VideoReportDialog {
        this.listener = listener
        return this
    }

    fun show(): QMUIDialog {
        dialog.show()
        return dialog
    }

}
