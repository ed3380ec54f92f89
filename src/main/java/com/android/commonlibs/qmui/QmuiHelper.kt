/*
 * Builds and shows QMUI popups and bottom sheets from plain data, handing each click back to the
 * caller by position. Text-only lists go through getListPopup and icon lists go through
 * getListPopupWithIcon. Each of these builds a QMUIListPopup around an ArrayAdapter without
 * showing it. The matching show methods apply animation and direction settings, anchor the popup
 * to a view and return it. showQmuiAction instead inflates a fixed action sheet layout and routes
 * the option taps to a DialogInterface listener.
 */
package com.android.commonlibs.qmui

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.android.commonlibs.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.popup.QMUIListPopup
import java.util.Collections

object QmuiHelper {

    /**
     * Returns the popup already shown, so the caller can keep it and dismiss it later.
     */
    fun showListActionPop(
        context: Context,
        listItems: Array<String?>,
        view: View,
        dpWidth: Int = 120,

        onItemClickListener: (position: Int) -> Unit
    ): QMUIListPopup {
        val listPopup  = getListPopup(listItems, context, dpWidth, onItemClickListener)
        listPopup.animStyle = 3
        listPopup.preferredDirection = 1
        listPopup.show(view)
        return listPopup
    }

    /**
     * Builds but does not show the popup. Width is dpWidth dp and height is 300 dp, both converted
     * to pixels for the screen density, so 120 dp becomes 240 px at density 2.
     */
    fun getListPopup(
        listItems: Array<String?>,
        context: Context,
        dpWidth: Int = 120,
        onItemClickListener: (position: Int) -> Unit
    ): QMUIListPopup {
        // The array is spread into a mutable list for the adapter, and null entries are kept as
        // rows.
        val items = arrayListOf<String?>()
        Collections.addAll(items, *listItems)
        val adapter = ArrayAdapter<String>(context, R.layout.simple_list_item, items)
        val listPopup = QMUIListPopup(context, 2, adapter)
        // The callback runs before dismiss, so the popup is still showing while the caller handles
        // the click.
        listPopup.create(QMUIDisplayHelper.dp2px(context, dpWidth), QMUIDisplayHelper.dp2px(context, 300), AdapterView.OnItemClickListener { _, _, position, _ ->
            onItemClickListener(position)
            listPopup.dismiss()
        })
        return listPopup
    }

    /**
     * Unlike showListActionPop, this takes no width, and the callback also receives the popup.
     */
    fun showListActionPopWithIcon(
        context: Context,
        listItems: List<QmuiItemData>,
        view: View,
        onItemClickListener: (position: Int, listPopup: QMUIListPopup) -> Unit
    ): QMUIListPopup {
        val listPopup = getListPopupWithIcon(context, listItems, onItemClickListener)
        listPopup.animStyle = 3
        listPopup.preferredDirection = 1
        listPopup.show(view)
        return listPopup
    }

    fun getListPopupWithIcon(
        context: Context,
        listItems: List<QmuiItemData>,
        onItemClickListener: (position: Int, listPopup: QMUIListPopup) -> Unit): QMUIListPopup {
        val mLayoutInflater = LayoutInflater.from(context)
        val mAdapter =
            object : ArrayAdapter<QmuiItemData>(context, R.layout.simple_left_icon_list_item, listItems) {
                @SuppressLint("ViewHolder", "ResourceAsColor")
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    // A new row is inflated on every call and convertView is ignored, so rows are
                    // never recycled.
                    val mView: View = mLayoutInflater.inflate(R.layout.simple_left_icon_list_item, null, false)
                    val item: QmuiItemData = getItem(position)
                    val textView:TextView = mView.findViewById<TextView>(R.id.text)
                    val imageView:ImageView = mView.findViewById<ImageView>(R.id.image)
                    textView.text = item.name
                    // textColor is a color resource id, and 0 (the QmuiItemData default) skips
                    // setTextColor so the layout's own color stays.
                    item.textColor.apply {
                        if(this != 0) {
                            textView.setTextColor(ContextCompat.getColor(context, this))
                        }
                    }
                    // iconRes is passed straight to setImageResource, so it must be a drawable
                    // resource id.
                    imageView.setImageResource(item.iconRes)
                    return mView
                }
            }

        val listPopup: QMUIListPopup = QMUIListPopup(context, 2, mAdapter)
        // The size is fixed at 150 by 350 dp, which is 300 by 700 px at density 2.
        listPopup.create(QMUIDisplayHelper.dp2px(context, 150), QMUIDisplayHelper.dp2px(context, 350), AdapterView.OnItemClickListener { _, _, position, _ ->
            onItemClickListener(position, listPopup)
            listPopup.dismiss()
        })
        return listPopup
    }


    /**
     * 显示底部操作菜单，最多三个选项加取消按钮；点击选项时将其序号 (0..2) 传给 listener
     */
    fun showQmuiAction(context: Context
                       , action1Text: String? = "拍照"
                       , action2Text: String? = "相册"
                       , action3Text: String? = null
                       , cancelText: String? = "取消"
                       , listener: DialogInterface.OnClickListener) {

        val mBottomSheet = QMUIBottomSheet(context)

        // The view is inflated with no parent and only becomes attached through setContentView
        // below.
        val view = LayoutInflater.from(context).inflate(R.layout.actionsheet_layout, null, false)
        view.findViewById<TextView>(R.id.action1)?.apply {
            text = action1Text
            setOnClickListener { listener.onClick(mBottomSheet, 0) }
            // A null or empty label hides its row, so with the defaults only the first two options
            // show, because action3Text is null.
            visibility = if (action1Text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.action2)?.apply {
            text = action2Text
            setOnClickListener { listener.onClick(mBottomSheet, 1) }
            visibility = if (action2Text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.action3)?.apply {
            text = action3Text
            setOnClickListener { listener.onClick(mBottomSheet, 2) }
            visibility = if (action3Text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        // Cancel only dismisses the sheet and never calls listener.
        view.findViewById<TextView>(R.id.action_cancel)?.apply {
            setOnClickListener { mBottomSheet.dismiss() }
            // The cancel row is never hidden, even when cancelText is null or empty.
            text = cancelText
        }
        mBottomSheet.setContentView(view)

        // The background behind the sheet is dimmed to 0.3 before showing, and the sheet's window
        // is required to be non-null here.
        mBottomSheet.window!!.attributes?.dimAmount = 0.3f
        mBottomSheet.show()
    }


}
