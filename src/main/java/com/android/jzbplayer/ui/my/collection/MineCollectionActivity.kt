/*
 * Shows the user's collected videos and lets them delete entries, either singly from a long-press
 * menu or in bulk through an edit mode. The list comes from collectionList, and every successful
 * removal through removeCollections reloads the whole list. Selection lives in each item's
 * isSelect flag, which the bottom buttons and row checkboxes read back. The top-bar button flips
 * isEdit, which controls the delete bar and row checkboxes.
 */
package com.android.jzbplayer.ui.my.collection

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox

import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.ui.video.VideoDetailViewModel
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.CollectionVideo
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.mine_colection_activity.*

class MineCollectionActivity : BasePlayerListActivity<CollectionVideo>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineCollectionActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_colection_activity
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_ver_single_item_has_check
    }

    private lateinit var viewModel: VideoDetailViewModel
    private lateinit var topbarRightBtn: Button
    // Read on every bind in convertItemData, so a full notifyDataSetChanged is needed whenever it
    // changes.
    private var isEdit = false
    override fun initUI() {
        super.initUI()
        viewModel = ViewModelProviders.of(this, factory).get(VideoDetailViewModel::class.java)
        qmuiTopBar?.setTitle("我的收藏")
        showLoading()
    }

    override fun initListener() {
        // Starts with empty text and only the delete icon; each tap toggles edit mode.
        topbarRightBtn = qmuiTopBar!!.addRightTextButton("") {
            isEdit = !isEdit
            changeEditStatus()
        }
        CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)
        cancelBtn.setOnClickListener {
            changeSelectStatus()
        }

        confirmBtn.setOnClickListener {
            if (hasSelectItem()) {
                // Selected ids go out as one comma-separated string, so ids a and b become a,b in
                // a single request.
                deleteCollect(getSelectId().joinToString(",") { it })
            } else {
                showToast("请选择你要删除的条目。")
            }
        }

        // Works outside edit mode and ignores the checkbox selection.
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(this@MineCollectionActivity)
                .addItem("删除") { dialog, _ ->
                    dialog.dismiss()
                    deleteCollect(item!!.video.id)
                }.show()
            false
        }
    }

    // On success the list is fetched again rather than edited locally, so removed rows disappear.
    fun deleteCollect(id: String) {
        viewModel.removeCollections(id)
            .observe(this, object : DialogObserver<Any>(this) {
                override fun onApiSuccess(data: Any?, msg: String) {
                    loadItemData()
                }
            })
    }

    // Confirm is enabled only while something is selected, and the other label shows what
    // changeSelectStatus will do next.
    private fun confirmBtnEnable() {
        val enable = hasSelectItem()
        confirmBtn.isEnabled = enable
        if (enable) {
            cancelBtn.text = "取消全选"
        } else {
            cancelBtn.text = "全选"
        }
    }

    // Leaving edit mode keeps the isSelect flags, so re-entering shows the earlier checks.
    private fun changeEditStatus() {
        if (isEdit) {
            deleteLayout.visibility = View.VISIBLE
            topbarRightBtn.setCompoundDrawables(null, null, null, null)
            topbarRightBtn.text = "取消"
        } else {
            deleteLayout.visibility = View.GONE
            CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)
            topbarRightBtn.text = ""
        }
        adapter.notifyDataSetChanged()
        confirmBtnEnable()
    }

    // With any selection present everything is cleared, otherwise everything is selected; two of
    // five checked leads to none checked.
    private fun changeSelectStatus() {
        if (hasSelectItem()) {
            adapter.data.forEach { it.isSelect = false }
            adapter.notifyDataSetChanged()

        } else {
            adapter.data.forEach { it.isSelect = true }
            adapter.notifyDataSetChanged()
        }
        confirmBtnEnable()
    }

    // A linear scan over adapter data, repeated by both hasSelectItem and getSelectId.
    private fun getSelectItem(): List<CollectionVideo> {
        val list = mutableListOf<CollectionVideo>()
        adapter.data.forEach {
            if (it.isSelect) {
                list.add(it)
            }
        }
        return list
    }

    private fun hasSelectItem() = getSelectItem().isNotEmpty()
    private fun getSelectId() = getSelectItem().map { it.video.id }
    override fun initData() {
        loadItemData()
    }

    // The whole list arrives at once, so load-more is ended immediately; a null or empty result
    // shows content and then the error state.
    override fun loadItemData() {
        viewModel.collectionList().observe(this, object : ApiObserver<List<CollectionVideo>>() {
            override fun onApiSuccess(data: List<CollectionVideo>?, msg: String) {
                adapter.setNewData(data)
                adapter.loadMoreEnd(true)
                refreshLayout.finishRefresh()
                showContent()
                if (data.isNullOrEmpty()) {
                    showError()
                }
            }
        })
    }

    // The checkbox container is shown only in edit mode; tapping it flips isSelect, then rebinds
    // all rows and updates the bottom buttons.
    override fun convertItemData(helper: BaseViewHolder, item: CollectionVideo) {
        UIUtils.convertVideoItem(helper, item.video)
        if (isEdit) {
            helper.setGone(R.id.itemCbContainer, true)
        } else {
            helper.setGone(R.id.itemCbContainer, false)
        }
        helper.getView<CheckBox>(R.id.itemCb).isChecked = item.isSelect
        helper.setOnClickListener(R.id.itemCbContainer) {
            item.isSelect = !item.isSelect
            adapter.notifyDataSetChanged()
            confirmBtnEnable()
        }
    }

}
