/*
 * Shows reward options in a five-column grid inside a transparent QMUI dialog and lets the user
 * pick exactly one. Tapping an item clears every item's isSelect flag, sets it on the tapped one
 * and rebinds the list, which lifts that item's image. The confirm button hands the first selected
 * reward and the dialog to the listener, or shows a toast if nothing is selected. Callers
 * construct it, then chain setData and bindListener, then call show.
 */
package com.android.jzbplayer.view.dialog

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.android.commonlibs.common.showToast
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.VideoReward
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class VideoRewardDialog(val context: Context) {

    /**
     * Although lazy, this is first read in init by the findViewById calls, so the dialog is always
     * built during construction.
     */
    val dialog by lazy {
        QMUIDialog.CustomDialogBuilder(context)
            .setLayout(com.android.jzbplayer.R.layout.video_reward_dialog)
            .create(com.android.jzbplayer.R.style.QMUI_Dialog_Transparent)
    }

    private val recyclerView: RecyclerView

    private val confirmBtn: Button

    private lateinit var adapter: BaseQuickAdapter<VideoReward, BaseViewHolder>

    /**
     * Stays null until bindListener is called; a confirm tap with a selection then does nothing.
     */
    private var listener: ((VideoReward, QMUIDialog) -> Unit)? = null

    init {
        recyclerView = dialog.findViewById(blfutv.com.R.id.recyclerView)
        confirmBtn = dialog.findViewById(blfutv.com.R.id.confirmBtn)

        // The column count here must match the count passed to the grid decoration below.
        recyclerView.layoutManager = GridLayoutManager(context, 5)

        recyclerView.addItemDecoration(
            SimpleGridPaddingDecoration(
                5,
                QMUIDisplayHelper.dpToPx(16)
            )
        )

        adapter =
            object : BaseQuickAdapter<VideoReward, BaseViewHolder>(com.android.jzbplayer.R.layout.video_reward_item) {
                override fun convert(helper: BaseViewHolder, item: VideoReward) {
                    val ivReward = helper.getView<ImageView>(com.android.jzbplayer.R.id.rewardIv)
                    Glide.with(ivReward.context)
                        .load(GlideUtils.getImageUrl(item.img))
                        .apply(
                            RequestOptions()
                                .placeholder(com.android.jzbplayer.R.mipmap.img_redpocket)
                                .error(com.android.jzbplayer.R.mipmap.img_redpocket)
                        )
                        .into(ivReward)
                    helper.setText(com.android.jzbplayer.R.id.rewardText, item.title)
                        .setText(
                            com.android.jzbplayer.R.id.rewardMoney,
                            "￥${item.amount}"
                        )

                    // Both branches set both margins because views are recycled and may carry the
                    // other state. A selected item swaps 12dp from top to bottom margin, moving
                    // the image up without changing the row height. The cast requires the image's
                    // parent to be a LinearLayout.
                    if (item.isSelect) {
                        val params = ivReward.layoutParams as LinearLayout.LayoutParams
                        params.bottomMargin = QMUIDisplayHelper.dpToPx(12)
                        params.topMargin = QMUIDisplayHelper.dpToPx(0)
                    } else {
                        val params = ivReward.layoutParams as LinearLayout.LayoutParams
                        params.bottomMargin = QMUIDisplayHelper.dpToPx(0)
                        params.topMargin = QMUIDisplayHelper.dpToPx(12)
                    }
                }
            }
        recyclerView.adapter = adapter
        // Single selection: all flags are cleared before the tapped item is set, and the full
        // rebind refreshes both the old and the new selection.
        adapter.setOnItemClickListener { adapter, view, i ->
            this@VideoRewardDialog.adapter.data.forEach { it.isSelect = false }
            this@VideoRewardDialog.adapter.getItem(i)?.isSelect = true
            adapter.notifyDataSetChanged()
        }
        confirmBtn.setOnClickListener {
            // Data passed to setData may already have several items flagged; the first flagged one
            // in list order wins.
            val reward = adapter.data.filter { it.isSelect }.getOrNull(0)
            if (reward == null) {
                // An empty selection only prompts the user to choose an amount; the dialog stays
                // open.
                showToast(context, "请选择打赏金额")
            } else {
                // The dialog is not dismissed here; the listener gets it so it can close it
                // itself.
                listener?.invoke(reward, dialog)
            }
        }
    }

    /**
     * The initial selection comes from the isSelect flags already on the supplied items.
     */
    fun setData(datas: List<VideoReward>): VideoRewardDialog {
        adapter.setNewData(datas)
        return this@VideoRewardDialog
    }

    fun bindListener(listener: (VideoReward, QMUIDialog) -> Unit): VideoRewardDialog {
        this@VideoRewardDialog.listener = listener
        return this@VideoRewardDialog

    }

    /**
     * Returns the dialog so the caller can dismiss it later.
     */
    fun show(): QMUIDialog {
        dialog.show()
        return dialog
    }
}
