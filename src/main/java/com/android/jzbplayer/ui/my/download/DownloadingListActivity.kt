/*
 * Lists the downloads that have not finished, lets the user start or pause one row or all of them
 * at once, and delete rows in an edit mode. initUI builds the view model and adapter and binds the
 * downloader service if it is not yet connected; a connection listener then calls initData.
 * initData observes the view model's list, drops completed entries, resumes tasks on the first
 * load and hands the rest to the adapter. Every task gets the shared taskListener, which redraws
 * rows on progress and reloads the list on completion. Edit state is kept in isEdit and
 * adapter.isEdit, and selection in each item's isSelect flag.
 */
package com.android.jzbplayer.ui.my.download

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.Button

import com.android.commonlibs.common.LogKw
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.FileDownloadManager.getStatus
import com.android.jzbplayer.utils.FileDownloadManager.getTask
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadConnectListener
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.downloading_list_activity.*

import java.lang.ref.WeakReference

class DownloadingListActivity : BasePlayerActivity(), View.OnClickListener {

    companion object {

        fun start(context: Context) {

            val starter = Intent(context, DownloadingListActivity::class.java)

            context.startActivity(starter)
        }
    }

    /**
     * Edit-mode flag; setEdit keeps it equal to adapter.isEdit so rows and the bottom delete bar
     * agree.
     */
    private var isEdit = false
    /**
     * Set after the first setDownloadInfo pass, so tasks are started automatically only once for
     * each activity instance.
     */
    private var tasksResumed = false

    private lateinit var topbarRightBtn: Button
    private lateinit var adapter: DownloadingListAdapter
    private lateinit var viewModel: DownloadListViewModel
    /**
     * Kept so the same object can be removed before a new one is registered and again in
     * onDestroy.
     */
    private var listener: FileDownloadConnectListener? = null

    /**
     * Shared by every task this screen starts or resumes; most callbacks only redraw the rows from
     * the downloader's current state.
     */
    private var taskListener = object : FileDownloadListener() {

        override fun warn(task: BaseDownloadTask?) {
            adapter.notifyDataSetChanged()
        }

        // A finished task reloads the list, and initData filters out completed entries, so the
        // finished row disappears.
        override fun completed(task: BaseDownloadTask?) {
            initData()
        }

        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            adapter.notifyDataSetChanged()
        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            adapter.notifyDataSetChanged()
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            adapter.notifyDataSetChanged()
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.downloading_list_activity
    }


    /**
     * The bottom bar toggles on the current state: if any row is running, everything is paused and
     * the label switches to "start all"; otherwise every startable row is started.
     */
    @SingleClick
    override fun onClick(v: View?) {

        if (v?.id == R.id.pauseAllLayout) {
            if (isDownloading()) {
                changeStatus(false)
                pauseAll()
            } else {
                changeStatus(true)
                startAll()
            }
            adapter.notifyDataSetChanged()
        }
    }


    /**
     * Updates the activity flag, the adapter flag and the visible controls together.
     */
    private fun setEdit(value: Boolean) {
        isEdit = value
        adapter.isEdit = value
        changeEditStatus()
    }

    override fun initUI() {

        viewModel = ViewModelProviders.of(this, factory).get(DownloadListViewModel::class.java)

        qmuiTopBar?.setTitle("正在缓存")
        initRecyclerView()
        showLoading()

        // Binding is asynchronous, so the list is loaded from the connect callback; the listener
        // reaches the activity only through a weak reference.
        if (!FileDownloader.getImpl().isServiceConnected) {
            FileDownloader.getImpl().bindService()
            registerServiceConnectionListener(WeakReference(this))
        }
    }

    private fun registerServiceConnectionListener(
        activityWeakReference: WeakReference<DownloadingListActivity>
    ) {

        // Removing any earlier listener first keeps a single listener registered.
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
        // Vertical scrolling is turned off on this layout manager.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        adapter = DownloadingListAdapter()

        recyclerView.adapter = adapter
        // Tapping a row in the error, paused or invalid state starts it, and a row in progress is
        // paused by its downloadId; any other state, such as pending or connected, is left alone.
        // The bottom label is then recomputed.
        adapter.setOnItemClickListener { adapter, _, p ->
            val item = adapter.getItem(p) as VideoDownloadInfo
            val task = getTask(item)
                .setCallbackProgressTimes(100)
                .setListener(taskListener)
            when (task.status) {
                FileDownloadStatus.error, FileDownloadStatus.paused, FileDownloadStatus.INVALID_STATUS -> task.start()
                FileDownloadStatus.progress -> FileDownloader.getImpl()
                    .pause(item.downloadId)
            }
            adapter.notifyDataSetChanged()
            changeStatus(isDownloading())
        }

        // Only the checkbox area toggles selection, and the confirm and select-all buttons follow
        // the new selection.
        adapter.setOnItemChildClickListener { adapter, view, p ->
            when (view.id) {
                R.id.itemCbContainer -> {
                    val item = adapter.getItem(p) as VideoDownloadInfo
                    item.isSelect = !item.isSelect
                    adapter.notifyDataSetChanged()
                    confirmBtnEnable()

                }
            }
        }
    }

    override fun initListener() {
        // The adapter must already exist, so initUI has to run before this method. The top-right
        // button switches edit mode on and off.
        topbarRightBtn =
                qmuiTopBar!!.addRightTextButton("") {
                    setEdit(!isEdit)
                    changeEditStatus()
                }
        CommonUtil.setDrawableRight(this, topbarRightBtn, R.mipmap.nav_delete)

        findViewById<QMUIAlphaButton>(R.id.cancelBtn).setOnClickListener {
            changeSelectStatus()
        }

        // The confirm button deletes the selected rows, or shows a toast and does nothing if none
        // are selected.
        findViewById<QMUIAlphaButton>(R.id.confirmBtn).setOnClickListener {
            if (!hasSelectItem()) {
                showToast("请选择你要删除的条目。")
                return@setOnClickListener
            }
            deleteCollect(getSelectItem())
        }

        // Returning true consumes the long click, so releasing it does not also start or pause the
        // download.
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // A long press offers a single "delete" entry, which removes just that row.
            QMUIDialog.MenuDialogBuilder(this)
                .addItem("删除", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    deleteCollect(
                        listOf(
                            item!!
                        )
                    )
                })
                .show()
            true
        }


        pauseAllLayout.setOnClickListener(this)
    }


    /**
     * true means something is running, so the label offers "pause all"; false offers "start all".
     */
    private fun changeStatus(hasDownload: Boolean) {

        if (hasDownload) {
            pauseAllIv.setImageResource(R.mipmap.xiazai)
            pauseAllText.text = "全部暂停"
        } else {
            pauseAllIv.setImageResource(R.mipmap.zanting)
            pauseAllText.text = "全部开始"
        }
    }


    /**
     * 全部暂停
     */
    private fun pauseAll() {
        // This pauses every task the downloader is running, not only the rows listed here.
        FileDownloader.getImpl().pauseAll()
    }


    /**
     * 全部开始
     */
    private fun startAll() {

        // This uses the same start rule as a row tap: error, paused and invalid rows start, while
        // running or pending ones are untouched. A null list is skipped.
        adapter.data?.forEach {
            val task = getTask(it)
                .setCallbackProgressTimes(100)
                .setListener(taskListener)
            when (task.status) {
                FileDownloadStatus.error, FileDownloadStatus.paused, FileDownloadStatus.INVALID_STATUS -> task.start()
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun isDownloading(): Boolean {
        adapter.data?.forEach {

            // An empty or null path is passed as an empty string. Only an item in one of the
            // running states (pending, started, connected, progress, retry) counts as
            // downloading; paused, error, completed or invalid do not. An empty list gives false.
            if (FileDownloadStatus.isIng(getStatus(it.downloadId, it.downloadPath ?: "").toInt())) {
                return true
            }
        }
        return false
    }

    /**
     * Both the confirm button and the long-press menu delete through this method.
     */
    fun deleteCollect(data: List<VideoDownloadInfo>) {
        viewModel.deleteDownloadInfo(data)
    }

    /**
     * The confirm button is enabled only while something is selected, and the other button reads
     * "deselect all" or "select all" to match.
     */
    private fun confirmBtnEnable() {
        val hasSelectItem = hasSelectItem()
        findViewById<QMUIAlphaButton>(R.id.confirmBtn).isEnabled = hasSelectItem

        if (hasSelectItem)
            findViewById<QMUIAlphaButton>(R.id.cancelBtn).text = "取消全选"
        else
            findViewById<QMUIAlphaButton>(R.id.cancelBtn).text = "全选"
    }

    /**
     * In edit mode the delete bar shows and the top-right button becomes the text "取消" with no
     * icon; leaving edit mode restores the icon with empty text. Rows are redrawn so they pick up
     * adapter.isEdit.
     */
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

    /**
     * 改变选择状态
     */
    private fun changeSelectStatus() {
        // With any selection this clears every row, otherwise it selects every row. For example, 1
        // of 3 selected gives 0 selected after a tap, and a second tap gives 3 selected.
        if (hasSelectItem()) {
            adapter.data.forEach {
                it.isSelect = false
            }
            adapter.notifyDataSetChanged()
        } else {
            adapter.data.forEach {
                it.isSelect = true
            }
            adapter.notifyDataSetChanged()
        }

        confirmBtnEnable()
    }

    /**
     * 获取选择item
     */
    private fun getSelectItem(): List<VideoDownloadInfo> {
        // Items come back in adapter order; an empty result means nothing is selected.
        val selected = mutableListOf<VideoDownloadInfo>()
        adapter.data.forEach {
            if (it.isSelect) {
                selected.add(it)
            }
        }
        return selected
    }


    /**
     * 是否有数据是被选中的
     */
    private fun hasSelectItem(): Boolean {
        // The selected list is rebuilt on each call.
        return getSelectItem().isNotEmpty()
    }

    /**
     * 获取选中数据的id
     */
    private fun getSelectId(): List<String> {
        // Collects the id of each selected item in adapter order.
        val ids = mutableListOf<String>()
        getSelectItem().forEach {
            ids.add(it.id)
        }
        return ids
    }

    override fun initData() {

        // initData runs again on service connect and disconnect and on each completed task; the
        // earlier observer is dropped so that one observer reloads the list.
        viewModel.getDownloadList().removeObservers(this)
        viewModel.getDownloadList().observe(this, Observer { resource ->
            LogKw.e(resource.toString())
            resource?.let {
                val downloading = arrayListOf<VideoDownloadInfo>()
                it.forEach {
                    // An entry is kept unless the downloader reports it as completed. For example,
                    // 5 stored entries with 2 completed give 3 rows.
                    val status = getStatus(it.downloadId, it.downloadPath ?: "")
                    LogKw.e("id---->  ${it.id}" + " ..STATUS--> ${status}")
                    if (status != FileDownloadStatus.completed)
                        downloading.add(it)
                }
                // Tasks are resumed (on the first load) before the rows are bound, so rows show the
                // states of the started tasks.
                setDownloadInfo(downloading)
                adapter.setNewData(downloading)
                showContent()
            }

        })
    }

    /**
     * Every kept entry gets the shared listener and 100 progress callbacks, including on reloads,
     * so rows keep updating after the list is replaced.
     */
    private fun setDownloadInfo(downloadingList: ArrayList<VideoDownloadInfo>) {
        downloadingList.forEach {
            val task = getTask(it)
                .setCallbackProgressTimes(100)
                .setListener(taskListener)
            // Starting an already running task is skipped. Every other entry in the list is
            // started on the screen's first load only, so a later reload leaves paused tasks
            // paused.
            if (!task.isRunning && !tasksResumed) {
                task.start()
            }
        }
        tasksResumed = true
    }

    /**
     * The connection listener is removed before the activity is torn down, so connect events no
     * longer reach this screen.
     */
    override fun onDestroy() {
        unregisterServiceConnectionListener()
        super.onDestroy()
    }
}
