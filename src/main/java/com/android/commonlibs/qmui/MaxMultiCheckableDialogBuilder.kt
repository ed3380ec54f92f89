/*
 * Caps how many items this multi-check dialog lets the user check; unchecking always passes
 * through to the parent's click handling.
 */
package com.android.commonlibs.qmui

import android.content.Context
import com.android.commonlibs.common.showToast
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * Description : 限制最多选择数量的多选对话框
 */
class MaxMultiCheckableDialogBuilder(var context: Context, var maxCheckNum: Int) : QMUIDialog.MultiCheckableDialogBuilder(context) {

    override fun onItemClick(index: Int) {
        val view = mMenuItemViews[index]
        if (!view.isChecked) {
            // For example, with maxCheckNum 3 and three items checked, a fourth check is refused
            // with a toast.
            if (checkedItemIndexes.size >= maxCheckNum) {
                showToast(context, "您最多选择${maxCheckNum}个")
                return
            } else {
                super.onItemClick(index)
            }
        } else {
            super.onItemClick(index)
        }
    }
}
