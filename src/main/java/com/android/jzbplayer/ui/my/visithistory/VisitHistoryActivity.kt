/*
 * Shows a paged list of watch-history entries and lets the user delete them, either one at a time
 * by long press or several at once in an edit mode. initData watches viewModel.itemsData and asks
 * for the first page. Each later loadItemData call fetches pageRecyclerView.pageNum, and every
 * result goes to fetchFinish. The top bar button flips isEdit, which shows the delete bar and
 * makes each row show its checkbox. Selection is stored only in each entry's isSelect flag, and a
 * successful delete reloads the list.
 */
package com.android.jzbplayer.ui.my.visithistory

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
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoVisitHistory
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.mine_colection_activity.*

class VisitHistoryActivity : BasePlayerListActivity<VideoVisitHistory>() {

    private lateinit var viewModel: VideoHistoryViewModel

    private var isEdit = false

    private lateinit var topbarRightBtn: Button

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, VisitHistoryActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_colection_activity
    }

    override fun initUI() {
        super.initUI()
        // initData and loadItemData both read viewModel, so it has to be assigned before either of
        // them runs.
        viewModel = ViewModelProviders.of(this, factory).get(VideoHistoryViewModel::class.java)
        qmuiTopBar?.setTitle("观看历史")
        showLoading()
    }

    override fun initListener() {
        // The button starts with no text, and its delete icon is added below; each click flips
        // isEdit and redraws for the new mode.
        topbarRightBtn = qmuiTopBar!!.addRightTextButton("") {
            isEdit = !isEdit
            changeEditStatus()
        }
        CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)

        cancelBtn.setOnClickListener {
            changeSelectStatus()
        }

        confirmBtn.setOnClickListener {
            if (!hasSelectItem()) {
                showToast("请选择你要删除的条目。")
                return@setOnClickListener
            }
            // The selected video ids are sent as one comma-joined string, for example ids a and b
            // become "a,b".
            deleteCollect(getSelectId().joinToString(",") { it })
        }

        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(this)
                .addItem("删除") { dialog, _ ->
                    dialog.dismiss()
                    // A single deletion uses the entry's video id, the same id the batch delete
                    // collects.
                    deleteCollect(item!!.video.id)
                }
                .show()
            return@setOnItemLongClickListener false
        }
    }

    fun deleteCollect(ids: String) {
        viewModel.visitDelete(ids)
            .observe(this, object : DialogObserver<Any>(this) {
                override fun onApiSuccess(data: Any?, msg: String) {
                    // The list is marked as a pull refresh before the current page number is
                    // fetched again.
                    pageRecyclerView.pullRefresh = true
                    loadItemData()
                }
            })
    }

    // Confirm is enabled only while at least one entry is selected, and the other button's label
    // switches between its select-all and deselect-all texts to match.
    private fun confirmBtnEnable() {
        val hasSelectItem = hasSelectItem()
        confirmBtn.isEnabled = hasSelectItem
        if (hasSelectItem) {
            cancelBtn.text = "取消全选"
        } else {
            cancelBtn.text = "全选"
        }
    }

    /**
     * 改变编辑状态
     */
    private fun changeEditStatus() {
        // Entering edit mode swaps the icon for text, and leaving restores the icon with empty
        // text. The full notify is needed because convertItemData reads isEdit to decide whether
        // each row's checkbox container is shown.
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

    /**
     * 改变选择状态
     */
    private fun changeSelectStatus() {
        // Works as a select-all toggle: if any entry is selected, all are cleared, otherwise all
        // are selected, so 1 of 3 selected ends with none selected.
        if (hasSelectItem()) {
            adapter.data.forEach { it.isSelect = false }
            adapter.notifyDataSetChanged()
        } else {
            adapter.data.forEach { it.isSelect = true }
            adapter.notifyDataSetChanged()
        }
        confirmBtnEnable()
    }

    private fun getSelectItem(): List<VideoVisitHistory> {
        return adapter.data.filter { it.isSelect }
    }

    private fun hasSelectItem(): Boolean {
        return getSelectItem().isNotEmpty()
    }

    private fun getSelectId(): List<String> {
        return getSelectItem().map { it.video.id }
    }

    override fun initData() {
        viewModel.itemsData.observe(this, object : ApiObserver<Page<VideoVisitHistory>>() {
            override fun onApiSuccess(data: Page<VideoVisitHistory>?, msg: String) {
                fetchFinish(data?.content)
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        viewModel.fetchItems(pageRecyclerView.pageNum)
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoVisitHistory) {
        UIUtils.convertVideoItem(helper, item.video)

        // Unfinished entries show proportion as a truncated percentage, for example 0.456 gives
        // 45.
        if (item.end == 1) {
            helper.setText(blfutv.com.R.id.videoDesText, "观看完成 | " + item.time)
        } else {
            helper.setText(blfutv.com.R.id.videoDesText, "观看至" + (item.proportion * 100).toInt() + "% | " + item.time)
        }

        // The checkbox container is visible only in edit mode and gone otherwise.
        if (isEdit) {
            helper.setGone(blfutv.com.R.id.itemCbContainer, true)
        } else {
            helper.setGone(blfutv.com.R.id.itemCbContainer, false)
        }

        val itemCheckBox = helper.getView<CheckBox>(blfutv.com.R.id.itemCb)
        itemCheckBox.isChecked = item.isSelect
        // Tapping the container flips only this entry's flag, then rebinds every row and refreshes
        // the button states.
        helper.setOnClickListener(blfutv.com.R.id.itemCbContainer) {
            item.isSelect = !item.isSelect
            adapter.notifyDataSetChanged()
            confirmBtnEnable()
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_ver_single_item_has_check
    }
}
