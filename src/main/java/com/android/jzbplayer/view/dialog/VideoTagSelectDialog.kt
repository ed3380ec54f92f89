/*
 * Shows a QMUI bottom sheet listing tags in a four-column grid, where each tap toggles that tag's
 * own isSelect flag, so any number of tags can be selected. Selection state is kept only on the
 * Tag objects. The confirm button passes the sheet to the listener without closing it, and the
 * cancel button just dismisses it. Callers create it with builder or the constructor, call setData
 * before setListener, and then show it.
 */
package com.android.jzbplayer.view.dialog

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.TextView
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.vo.Tag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet

class VideoTagSelectDialog(context: Context) : QMUIBottomSheet(context) {
    private  lateinit var cancelBtn: QMUIAlphaButton
    private  lateinit var confirmBtn: QMUIAlphaButton
    private  lateinit var titleText: TextView
    private  lateinit var recyclerView: RecyclerView

    private var listener: ((QMUIBottomSheet) -> Unit)? = null

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.video_tag_select_dialog,
            null,
            false
        )
        cancelBtn = view.findViewById(blfutv.com.R.id.cancelBtn)
        confirmBtn = view.findViewById(blfutv.com.R.id.confirmBtn)
        titleText = view.findViewById(blfutv.com.R.id.titleText)
        recyclerView = view.findViewById(blfutv.com.R.id.recyclerView)
        setContentView(view)
        // Lightens the dim behind the sheet to 0.1.
        window!!.attributes?.run {
            dimAmount = 0.1f
        }

        cancelBtn.setOnClickListener { dismiss() }
        // Without a listener, confirm does nothing, and the sheet is never closed here.
        confirmBtn.setOnClickListener {
            listener?.run {
                this.invoke(this@VideoTagSelectDialog)
            }
        }

        // The column count must match the count passed to the decoration below.
        recyclerView.layoutManager = GridLayoutManager(context, 4)

        recyclerView.addItemDecoration(
            SimpleGridPaddingDecoration(
                4,
                QMUIDisplayHelper.dp2px(context, 10),
                true
            )
        )

        val adapter =
            object : BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.video_tag_select_item) {
                override fun convert(helper: BaseViewHolder, item: Tag) {
                    helper.setText(R.id.tagText, item.name)
                    // Both branches are needed because recycled holders keep earlier styling.
                    // Resource 0 clears the background of unselected tags.
                    if(item.isSelect){
                        helper.setBackgroundRes(R.id.tagText,R.drawable.tag_selected_bg)
                        helper.setTextColor(R.id.tagText,ContextCompat.getColor(mContext,R.color.colorPrimary))
                    }else{
                        helper.setBackgroundRes(R.id.tagText,0)
                        helper.setTextColor(R.id.tagText,ContextCompat.getColor(mContext,R.color.text_black_1))
                    }
                }
            }
        recyclerView.adapter = adapter

        // This toggles only the tapped tag, unlike a single-choice list. The whole list is then
        // rebound to restyle it.
        adapter.setOnItemClickListener { adapter, view, i ->
            (adapter.getItem(i) as Tag).run {
                isSelect = !isSelect
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Reuses the adapter set up in init and replaces its items.
     */
    fun setData(data:List<Tag>):VideoTagSelectDialog{
        (recyclerView.adapter as BaseQuickAdapter<Tag,BaseViewHolder>)?.run {
            setNewData(data)
        }
        return this@VideoTagSelectDialog
    }

    /**
     * The return type is QMUIBottomSheet rather than this class, so setData cannot be chained
     * after this call without a cast.
     */
    fun setListener(listener: (QMUIBottomSheet) -> Unit): QMUIBottomSheet {
        this.listener = listener
        return this
    }

    companion object {
        fun builder(context: Context): VideoTagSelectDialog {
            return VideoTagSelectDialog(context)
        }
    }
}
