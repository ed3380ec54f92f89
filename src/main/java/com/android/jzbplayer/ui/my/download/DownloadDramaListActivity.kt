/*
 * Lists the completed downloads for one dramaId and lets the user delete them, either one row at a
 * time by long press or several at once in edit mode. start passes the dramaId as an extra, initUI
 * reads it and builds the view model and adapter, and initData filters each list the view model
 * emits before giving it to the adapter. Selection lives in each VideoDownloadInfo's isSelect
 * flag, which the checkboxes, the select-all button and the confirm button all read from the
 * adapter's data.
 */
package com.android.jzbplayer.ui.my.download

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.LinearLayoutManager
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.mine_colection_activity.*

class DownloadDramaListActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context, dramaId: String) {
            context.startActivity(Intent(context, DownloadDramaListActivity::class.java).putExtra("dramaId", dramaId))
        }
    }

    private lateinit var viewModel: DownloadListViewModel

    private lateinit var adapter: DownloadListAdapter

    // Setting this dereferences adapter and topbarRightBtn, so both must already be initialised;
    // every change also refreshes the delete bar and the buttons.
    private var isEdit = false
        set(value) {
            field = value
            adapter.isEdit = value
            changeEditStatus()
        }
    private lateinit var topbarRightBtn: Button

    override fun getLayoutId(): Int = R.layout.mine_colection_activity
    private lateinit var dramaId: String

    override fun initUI() {
        // This is the value initData compares each entry's dramaId against.
        dramaId = intent!!.getStringExtra("dramaId")
        viewModel = ViewModelProviders.of(this, factory).get(DownloadListViewModel::class.java)
        initRecyclerView()
        showLoading()
    }

    private fun initRecyclerView() {
        // The RecyclerView never scrolls vertically by itself.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = DownloadListAdapter()
        recyclerView.adapter = adapter
        // A tap opens the player in both modes, because in edit mode selection goes through the
        // checkbox container instead of the row.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as VideoDownloadInfo
            DownloadPlayerActivity.start(this, item)
        }
    }

    override fun initListener() {
        // The button starts with no text and only the delete icon, and each tap flips edit mode.
        topbarRightBtn = qmuiTopBar!!.addRightTextButton("") {
            isEdit = !isEdit
        }
        CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)

        // Works as a select-all and deselect-all toggle; see changeSelectStatus.
        cancelBtn.setOnClickListener {
            changeSelectStatus()
        }
        confirmBtn.setOnClickListener {
            // This check repeats the disabled state that confirmBtnEnable already sets when
            // nothing is selected.
            if (!hasSelectItem()) {
                showToast("请选择你要删除的条目。")
                return@setOnClickListener
            }
            deleteCollect(getSelectItem())
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(this)
                    .addItem("删除") { dialog, _ ->
                        dialog.dismiss()
                        deleteCollect(listOf(item!!))
                    }.show()
            // Returning true consumes the long press, so releasing it does not also open the player.
            true
        }
        // Fired for the checkbox container that the adapter registers in convert. The flag is
        // flipped on the model so it survives row recycling, then every row is redrawn and the
        // buttons are checked again.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                blfutv.com.R.id.itemCbContainer -> {
                    val item = adapter.getItem(position) as VideoDownloadInfo
                    item.isSelect = !item.isSelect
                    adapter.notifyDataSetChanged()
                    confirmBtnEnable()
                }
            }
        }
    }

    private fun deleteCollect(collects: List<VideoDownloadInfo>) {
        // Only forwards to the view model; nothing here removes rows, so rows change only when the
        // observed list is emitted again.
        viewModel.deleteDownloadInfo(collects)
    }

    // Any selected row enables deletion and sets the label to deselect all (取消全选), while no
    // selection disables it and shows select all (全选).
    private fun confirmBtnEnable() {
        val hasSelectItem = this.hasSelectItem()
        confirmBtn.isEnabled = hasSelectItem
        if (hasSelectItem) {
            cancelBtn.text = "取消全选"
        } else {
            cancelBtn.text = "全选"
        }
    }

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
        // Leaving edit mode does not clear selections, so the buttons are recomputed in both
        // branches.
        confirmBtnEnable()
    }

    private fun getSelectItem(): List<VideoDownloadInfo> {
        return adapter.data.filter { it.isSelect }
    }

    // Any selection counts as "some": with 3 rows and 1 selected, a tap clears all three, and with
    // none selected it selects all three.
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

    private fun hasSelectItem(): Boolean {
        return getSelectItem().isNotEmpty()
    }

    override fun initData() {
        // A null list leaves the loading view showing; otherwise each emission replaces the
        // adapter's rows through setNewData.
        viewModel.getDownloadList().observe(this, Observer { list ->
            LogKw.e(list.toString())
            list?.let {
                qmuiTopBar?.setTitle("缓存")
                // Only completed entries whose dramaId matches the extra are
                // listed; a null downloadPath is passed as an empty string.
                val data = it.filter { info -> FileDownloadManager.getStatus(info.downloadId, info.downloadPath ?: "") == FileDownloadStatus.completed && info.dramaId == dramaId }
                adapter.setNewData(data)
                showContent()
            }
        })
    }

}
