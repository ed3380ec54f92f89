/*
 * Wraps QMUI widget calls so callers can build top bar buttons, group list rows and dialog actions
 * in one step, using Kotlin lambdas and defaults. The top bar helpers work the same way on
 * QMUITopBar and QMUITopBarLayout. Each one passes a fixed id resource to the library's add
 * method, attaches the lambda as the click listener and returns the new button. The group list
 * helpers fill in the orientation and accessory type, and the dialog helpers set the action
 * property and a default label.
 */
package com.android.commonlibs.qmui

import android.content.Context
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.Button
import com.android.commonlibs.R
import com.android.commonlibs.util.CommonUtil
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView

/**
 *  Extensions of QMUITopBar, QMUITopBarLayout, QMUIGroupListView and QMUIDialogBuilder
 */

fun QMUITopBar.addRightTextButton(stringResId: Int, onClickListener: (View) -> Unit): Button {
    // Both text overloads, on either bar type, give every right text button the same id resource,
    // topbar_right_text_button. The lambda becomes a View.OnClickListener through SAM conversion.
    val button = addRightTextButton(stringResId, R.id.topbar_right_text_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBar.addRightTextButton(string: String, onClickListener: (View) -> Unit): Button {
    val button = addRightTextButton(string, R.id.topbar_right_text_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBar.addRightImageButton(drawableResId: Int, onClickListener: (View) -> Unit): QMUIAlphaImageButton {
    // Right image buttons share the topbar_right_action_button id, while left image buttons use
    // topbar_left_action_button.
    val button = addRightImageButton(drawableResId, R.id.topbar_right_action_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBar.addLeftImageButton(drawableResId: Int, onClickListener: (View) -> Unit): QMUIAlphaImageButton {
    val button = addLeftImageButton(drawableResId, R.id.topbar_left_action_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBarLayout.addRightTextButton(stringResId: Int, onClickListener: (View) -> Unit): Button {
    // Mirrors the QMUITopBar version but calls the layout's own addRightTextButton with the same
    // id.
    val button = addRightTextButton(stringResId, R.id.topbar_right_text_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBarLayout.addRightTextButton(string: String, onClickListener: (View) -> Unit): Button {
    val button = addRightTextButton(string, R.id.topbar_right_text_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBarLayout.addRightImageButton(drawableResId: Int, onClickListener: (View) -> Unit): QMUIAlphaImageButton {
    val button = addRightImageButton(drawableResId, R.id.topbar_right_action_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUITopBarLayout.addLeftImageButton(drawableResId: Int, onClickListener: (View) -> Unit): QMUIAlphaImageButton {
    val button = addLeftImageButton(drawableResId, R.id.topbar_left_action_button)
    button.setOnClickListener(onClickListener)
    return button
}

fun QMUIGroupListView.createItemView(title: String, detailText: String): QMUICommonListItemView {
    // A null image, horizontal orientation and no accessory give a plain row showing the title and
    // detail text.
    return createItemView(null, title, detailText, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE)
}

fun QMUIGroupListView.createItemView(title: String, detailText: String, detailTextIconId: Int): QMUICommonListItemView {
    val view = createItemView(null, title, detailText, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_NONE)
    // After the row is built, the icon resource goes to CommonUtil.setDrawableLeft along with the
    // group list's own context and the row's detail text view.
    CommonUtil.setDrawableLeft(context, view.detailTextView, detailTextIconId)
    return view
}

fun QMUIGroupListView.createRightArrowItem(title: String): QMUICommonListItemView {
    // Passing an empty detail string gives a chevron row that shows only the title.
    return createRightArrowItem(title, "")
}

fun QMUIGroupListView.createRightArrowItem(title: String, detailText: String): QMUICommonListItemView {
    return createItemView(null, title, detailText, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
}

fun QMUIGroupListView.createLeftDrawableItem(context: Context, @DrawableRes drawableRes: Int, title: String): QMUICommonListItemView {
    // The drawable is loaded through the context argument, not the list's own context. The row
    // also gets empty detail text and a chevron accessory.
    return createItemView(
            context.resources.getDrawable(
                    drawableRes),
            title,
            "",
            QMUICommonListItemView.HORIZONTAL,
            QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON)
}

fun QMUIDialogBuilder<*>.addPositiveAction(text: String = "确定", actionListener: QMUIDialogAction.ActionListener): QMUIDialogBuilder<QMUIDialogBuilder<*>> {
    // Passes 0 as addAction's first argument and ACTION_PROP_POSITIVE as the property. Unlike the
    // negative variant, the listener here must be supplied.
    return addAction(0,
            text, QMUIDialogAction.ACTION_PROP_POSITIVE,
            actionListener)
}

fun QMUIDialogBuilder<*>.addNegativeAction(text: String = "取消", actionListener: QMUIDialogAction.ActionListener? = null): QMUIDialogBuilder<QMUIDialogBuilder<*>> {
    // When no listener is given, a fallback listener dismisses the dialog and ignores the index,
    // so a bare addNegativeAction() still closes it.
    return addAction(0, text, QMUIDialogAction.ACTION_PROP_NEGATIVE, actionListener ?: QMUIDialogAction.ActionListener { dialog, index ->
        dialog.dismiss()
    })
}
