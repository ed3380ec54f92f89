/*
 * Shows finished downloads as a list and unfinished ones as a single summary entry, and lets the
 * user delete either kind. Records come from the view model's download list. Each observed load is
 * split by the status FileDownloadManager reports: finished records go into downloadEndList, where
 * finished episodes of one drama are folded under one entry, and the rest go into downloadingList.
 * The finished list feeds the adapter. Each unfinished task gets a listener that refreshes the
 * summary on progress and reloads everything on completion. In edit mode, the adapter's isSelect
 * flags and the summary checkbox together form the selection that deletion expands and passes to
 * the view model.
 */
package com.android.jzbplayer.ui.my.download

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button

import com.android.commonlibs.common.LogKw
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.ConvertUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadConnectListener
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.download_list_activity.*

import java.lang.ref.WeakReference

class DownloadListActivity : BasePlayerActivity() {
    /**
     * Mirrored into the adapter by setEdit; always change it through setEdit so the checkboxes and
     * delete bar follow.
     */
    private var isEdit = false
    /**
     * Holds at most one registered service listener, so it can be removed before a replacement is
     * added and again in onDestroy.
     */
    private var listener: FileDownloadConnectListener? = null
    private lateinit var adapter: DownloadListAdapter
    private lateinit var viewModel: DownloadListViewModel
    private lateinit var topbarRightBtn: Button
    /**
     * Finished entries after grouping; a drama appears once, with its episodes in videoList.
     */
    val downloadEndList = arrayListOf<VideoDownloadInfo>()
    /**
     * Every record whose status is not completed, including paused and failed ones; the summary
     * checkbox selects all of them at once.
     */
    val downloadingList = arrayListOf<VideoDownloadInfo>()
    /**
     * Updates the flag in both places before changeEditStatus redraws, because that method reads
     * isEdit.
     */
    private fun setEdit(edit: Boolean) {
        this.isEdit = edit
        this.adapter.isEdit = edit
        changeEditStatus()
    }

    companion object {

        fun start(context: Context) {
            context.apply {
                startActivity(Intent(this, DownloadListActivity::class.java))
            }
        }
    }

    override fun initUI() {
        // The view model must exist before initData observes its download list.
        viewModel = ViewModelProviders.of(this, factory)[DownloadListViewModel::class.java]
        qmuiTopBar?.apply {
            setTitle("缓存")
        }
        initRecyclerView()
        showLoading()
        // The service is bound only when it is not connected yet. The listener then loads the data
        // once the connection comes up, and holds the activity weakly so a late callback finds
        // null instead of a finished activity.
        if (!FileDownloader.getImpl().isServiceConnected) {
            FileDownloader.getImpl().bindService()
            registerServiceConnectionListener(WeakReference(this))
        }
    }

    private fun registerServiceConnectionListener(activityWeakReference: WeakReference<DownloadListActivity>) {
        // Drops any earlier listener so callbacks never arrive twice for one connection change.
        if (listener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(listener)
        }
        listener = object : FileDownloadConnectListener() {

            override fun connected() {
                activityWeakReference.get()?.initData()
            }

            override fun disconnected() {
                activityWeakReference.get()?.initData()
            }
        }
        FileDownloader.getImpl().addServiceConnectListener(listener)
    }

    private fun unregisterServiceConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(listener)
        listener = null
    }

    private fun initRecyclerView() {
        // This layout manager refuses vertical scrolling, so the list never scrolls by itself.
        recyclerView.layoutManager =
            object : LinearLayoutManager(this) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        adapter = DownloadListAdapter()
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as VideoDownloadInfo
            // A record without a dramaId is a single video and plays directly. A grouped drama
            // entry opens its episode list instead.
            if (info.dramaId.isNullOrEmpty()) {
                DownloadPlayerActivity.start(this, info)
            } else {
                DownloadDramaListActivity.start(this, info.dramaId!!)
            }
        }
    }

    override fun initListener() {
        // The top bar button toggles edit mode and shows the delete icon only when not editing.
        topbarRightBtn = qmuiTopBar!!.addRightTextButton("") {
            setEdit(!isEdit)
        }

        CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)

        // Works as select-all when nothing is selected and clear-all otherwise; see
        // changeSelectStatus.
        cancelBtn.setOnClickListener {
            changeSelectStatus()
        }

        confirmBtn.setOnClickListener {
            if (!hasSelectItem()) {
                showToast("请选择你要删除的条目。")
                return@setOnClickListener
            }
            deleteCollect(getSelectItem())
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = this.adapter.getItem(position)
            QMUIDialog.MenuDialogBuilder(this)
                .addItem("删除") { dialog, _ ->
                    dialog.dismiss()
                    // A drama head passes through deleteCollect, so a long press removes every
                    // grouped episode, not just the head record.
                    deleteCollect(listOf(item!!))
                }
                .show()
            // Returning true consumes the long click, so releasing it does not also open the entry.
            true
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Tapping a row's checkbox area flips its isSelect flag, redraws the list and
                // re-evaluates the confirm button.
                blfutv.com.R.id.itemCbContainer -> {
                    val video = adapter.getItem(position) as VideoDownloadInfo
                    video.isSelect = !video.isSelect
                    adapter.notifyDataSetChanged()
                    confirmBtnEnable()
                }
            }
        }

        // The summary checkbox stands for the whole downloadingList in getSelectItem.
        itemCbContainer.setOnClickListener {
            itemCb.isChecked = !itemCb.isChecked
            confirmBtnEnable()
        }

        downloadingContainer.setOnClickListener {
            DownloadingListActivity.start(this)
        }
    }

    /**
     * Expands grouped entries into their episodes. The head's videoList contains the head itself,
     * so a drama of 3 finished episodes becomes 3 records, while a plain video (videoList null)
     * stays as one record.
     */
    fun deleteCollect(data: List<VideoDownloadInfo>) {
        viewModel.deleteDownloadInfo(data.flatMap { it.videoList ?: listOf(it) })
    }

    private fun confirmBtnEnable() {
        // A checked summary checkbox counts only when downloadingList is non-empty, because
        // getSelectItem then adds nothing.
        val canEnable = hasSelectItem()
        confirmBtn.isEnabled = canEnable
        if (canEnable) cancelBtn.text = "取消全选" else cancelBtn.text = "全选"
    }

    private fun changeEditStatus() {
        if (isEdit) {
            deleteLayout.visibility = VISIBLE
            topbarRightBtn.setCompoundDrawables(null, null, null, null)
            topbarRightBtn.text = "取消"
            itemCbContainer.visibility = View.VISIBLE
        } else {
            deleteLayout.visibility = GONE
            CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)
            topbarRightBtn.text = ""
            itemCbContainer.visibility = View.GONE
        }
        confirmBtnEnable()
    }

    private fun getSelectItem(): List<VideoDownloadInfo> {
        val select: MutableList<VideoDownloadInfo> = adapter.data.filter { item -> item.isSelect }.toMutableList()
        // The checkbox of the downloading entry stands for all unfinished downloads
        if (itemCb.isChecked) {
            select.addAll(downloadingList)

        }
        return select
    }

    private fun changeSelectStatus() {
        // If anything is selected, everything is cleared, the summary checkbox included. Otherwise
        // every row and the summary are selected, so repeated presses alternate between the two.
        if (hasSelectItem()) {
            itemCb.isChecked = false
            adapter.data.forEach {
                it.isSelect = false
            }
            adapter.notifyDataSetChanged()
        } else {
            itemCb.isChecked = true
            adapter.data.forEach {
                it.isSelect = true
            }
            adapter.notifyDataSetChanged()
        }
        confirmBtnEnable()
    }

    private fun hasSelectItem(): Boolean {
        return getSelectItem().isNotEmpty()
    }

    override fun initData() {
        // initData runs from onRestart, from service connect and disconnect and from each
        // completed callback; the earlier observer is dropped so that one observer reloads the
        // list.
        viewModel.getDownloadList().removeObservers(this)
        viewModel.getDownloadList().observe(this, Observer<List<VideoDownloadInfo>?> {
            LogKw.e(it.toString())
            if (it == null) return@Observer
            downloadEndList.clear()
            downloadingList.clear()
            it.forEach {
                val downloadId = it.downloadId
                val path = it.downloadPath ?: ""
                // A null path is passed as an empty string; the status alone decides which list
                // the record joins.
                val status = FileDownloadManager.getStatus(downloadId, path)
                LogKw.e("id---->  ${it.id} ..STATUS--> $status")
                if (status == FileDownloadStatus.completed) {
                    if (it.dramaId.isNullOrEmpty()) {
                        downloadEndList.add(it)
                    } else {
                        // Finished episodes of one drama are grouped under its first entry
                        val sameDrama = downloadEndList.filter { e -> e.dramaId == it.dramaId }
                        val videoInfo = sameDrama.firstOrNull()
                        if (videoInfo == null) {
                            // The first finished episode of a drama becomes the head, and its
                            // fresh videoList starts with itself. Later episodes of the same drama
                            // are appended to that list, so episodes A, B, C yield one entry with
                            // videoList [A, B, C].
                            it.videoList = arrayListOf()
                            it.videoList!!.add(it)
                            downloadEndList.add(it)
                        } else {
                            videoInfo.videoList!!.add(it)
                        }
                    }
                } else {
                    downloadingList.add(it)
                }
            }
            // The list object is reused across loads and is cleared at the top of each observer
            // run.
            adapter.setNewData(downloadEndList)
            showContent()
            // With no unfinished records, both the summary row and its section are hidden, so no
            // listeners are attached.
            if (downloadingList.isEmpty()) {
                downloadingContainer.visibility = GONE
                downloadingLayout.visibility = GONE
            } else {
                downloadingContainer.visibility = VISIBLE
                downloadingLayout.visibility = VISIBLE
                setDownloadInfo(downloadingList)
            }
        })
    }

    private fun setDownloadInfo(downloadingList: ArrayList<VideoDownloadInfo>) {
        downloadingList.forEach {
            // Each unfinished record gets its own listener; all of them update the same summary
            // views.
            val task = FileDownloadManager.getTask(it).setCallbackProgressTimes(100)
            task.setListener(object : FileDownloadListener() {

                override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                    // The summary shows the record chosen by getDownloadingInfo again, not
                    // necessarily the task that fired.
                    updateDownloadSize(getDownloadingInfo(downloadingList))
                }

                override fun completed(task: BaseDownloadTask?) {
                    // Completion reloads the whole list, so the finished record moves from
                    // downloadingList into downloadEndList.
                    initData()
                }

                override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                }

                override fun error(task: BaseDownloadTask?, e: Throwable?) {
                }

                override fun warn(task: BaseDownloadTask?) {
                }
            })
        }
        showDownloadingInfo(downloadingList)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads on return so that downloads finished or deleted elsewhere are reflected.
        initData()
    }

    private fun showDownloadingInfo(downloadingList: ArrayList<VideoDownloadInfo>) {
        val info = getDownloadingInfo(downloadingList)
        if (info != null) {
            GlideUtils.video16_9Img(info.img, videoIv)
            // The count covers every unfinished record, while the image, title and size describe
            // only the chosen one.
            downloadingVideoNumText.text = "${downloadingList.size}个内容"
            videoTitleText.text = info.title
            updateDownloadSize(info)
        }
    }

    /**
     * Prefers the first record whose task is actively in progress and falls back to the first
     * record. It returns null only for an empty list.
     */
    private fun getDownloadingInfo(downloadingList: ArrayList<VideoDownloadInfo>): VideoDownloadInfo? {
        var info: VideoDownloadInfo? = null
        for (i in downloadingList) {
            val task = FileDownloadManager.getTask(i)
            if (task.status == FileDownloadStatus.progress) {
                info = i
                break
            }
        }
        if (info == null) {
            info = downloadingList.getOrNull(0)
        }
        info?.let {
            return it
        }
        return null
    }

    private fun updateDownloadSize(downloadInfo: VideoDownloadInfo?) {
        if (downloadInfo != null) {
            val task = FileDownloadManager.getTask(downloadInfo)
            // Both byte counts come from FileDownloadManager and are shown in MB with two
            // decimals, for example 52428800 bytes as 50.00MB.
            val total: Long = FileDownloadManager.getTotal(downloadInfo.downloadId)
            val soFar: Long = FileDownloadManager.getSoFar(downloadInfo.downloadId)
            val totalSize: Double = ConvertUtils.byte2MemorySize(total, MemoryConstants.MB)
            val soFarSize: Double = ConvertUtils.byte2MemorySize(soFar, MemoryConstants.MB)
            downloadSizeText.text = "${String.format("%.2f", soFarSize)}MB/${String.format(
                "%.2f", totalSize
            )}MB"

            val speed = task.speed
            LogKw.e(speed.toString())
            // The speed is treated as KB/s, so 2048 shows as 2.00 MB/s and 512 as 512.00 KB/s.
            val speedStr = if (speed >= 1024) {
                val f: Float = speed / 1024f
                String.format("%.2f", f) + " MB/s"
            } else {
                String.format("%.2f", speed.toDouble()) + " KB/s"
            }
            downloadStatusText.text = speedStr
            downloadStatusText.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_black_4
                )
            )
            // Error and paused states replace the speed text and colour. Other states keep the
            // speed set above.
            when (FileDownloadManager.getStatus(
                downloadInfo.downloadId,
                downloadInfo.downloadPath ?: ""
            )) {
                FileDownloadStatus.error -> {
                    downloadStatusText.text = "下载失败"
                    downloadStatusText.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.download_progress_color
                        )
                    )
                }
                FileDownloadStatus.paused -> {
                    downloadStatusText.text = "已暂停"
                    downloadStatusText.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.download_progress_color
                        )
                    )
                }

            }
            // The bar takes the percentage, for example 50MB of 200MB gives 25. A zero total makes
            // the ratio NaN, which toInt turns into 0.
            downloadProgress.setProgress(
                ((soFarSize / totalSize) * 100).toInt(), false
            )
        }
    }

    override fun onDestroy() {
        // Removes the service listener before the activity is torn down, so no connection callback
        // outlives it.
        unregisterServiceConnectionListener()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.download_list_activity
    }

}
