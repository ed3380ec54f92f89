/*
 * Starts video downloads through FileDownloader and records each one in the VideoDownloadDao so it
 * can be found again later. startDownload begins the transfer first. It then builds a
 * VideoDownloadInfo from the video and optional drama data and inserts it on a background
 * coroutine, along with the download id and the default save path. The other methods let callers
 * query a stored record's status and byte counts, rebuild a task handle for it, or force a fresh
 * download. Every task created here reports to one listener that only logs.
 */
package com.android.jzbplayer.utils

import android.annotation.SuppressLint
import com.android.commonlibs.common.LogKw
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.db.PlayerDb
import com.android.jzbplayer.db.VideoDownloadDao
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.android.jzbplayer.vo.VideoInfo
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadList
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.util.FileDownloadUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object FileDownloadManager {
    private val downloader: FileDownloader by lazy { FileDownloader.getImpl() }
    private val videoDownloadDao: VideoDownloadDao by lazy { PlayerDb.getInstance(PlayerApp.context).videoDownloadDao() }

    /**
     * Shared by every task this object creates. Each callback only writes a log line and changes
     * no state.
     */
    private var simpleListener = object : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            LogKw.e("pending: task--> $task, soFarBytes-->$soFarBytes, totalBytes -->$totalBytes")
        }

        override fun started(task: BaseDownloadTask?) {
            LogKw.e("started: task--> $task")
        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            LogKw.e("progress: task--> $task, soFarBytes-->$soFarBytes, totalBytes -->$totalBytes")
        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            LogKw.e("error: task--> $task")
        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
            LogKw.e("paused: task--> $task, soFarBytes-->$soFarBytes, totalBytes -->$totalBytes")
        }

        override fun warn(task: BaseDownloadTask?) {
            LogKw.e("warn: task--> $task")
        }

        override fun completed(task: BaseDownloadTask?) {
            LogKw.e("completed: task--> $task")
        }
    }

    @SuppressLint("CheckResult")
    fun startDownload(videoInfo: VideoInfo, dramaInfo: DramaInfo? = null) {
        // start() returns the download id at once, so the record can be built afterwards in the
        // coroutine with that id already known. The database row therefore appears only after the
        // transfer has begun.
        val id = downloader.create(videoInfo.url)
                .setListener(simpleListener)
                .start()

        // The record is built and inserted off the caller's thread, and startDownload returns
        // before the insert finishes. An immediate isDownloadBefore check for the same video may
        // not see it yet.
        GlobalScope.launch (Dispatchers.Default) {
            buildDownloadInfo(videoInfo, dramaInfo).apply {
                downloadId = id
                downloadPath = FileDownloadUtils.getDefaultSaveFilePath(videoInfo.url)

                videoDownloadDao.insert(this)
            }
        }
    }

    /**
     * True when the DAO holds a non-empty id for this video's id. The query runs on the calling
     * thread.
     */
    fun isDownloadBefore(videoInfo: VideoInfo): Boolean {
        val findDownloadId = videoDownloadDao.getVideoId(videoInfo.id)
        LogKw.e("isDownloadBefore --> findDownloadId : $findDownloadId")
        return !findDownloadId.isNullOrEmpty()
    }

    fun redownload(videoInfo: VideoInfo) {
        // setForceReDownload makes the library fetch the file again even if a completed copy
        // already exists at the target path. No database record is written here.
        downloader.create(videoInfo.url)
                .setForceReDownload(true)
                .setListener(simpleListener)
                .start()
    }

    fun getStatus(id: Int, path: String): Byte {
        return downloader.getStatus(id, path)
    }

    fun isReady(): Boolean {
        return FileDownloader.getImpl().isServiceConnected
    }

    fun getTask(videoDownloadInfo: VideoDownloadInfo): BaseDownloadTask {
        // Prefers the task still held in FileDownloadList for the stored id, so its listener and
        // progress stay attached. Otherwise a new, not yet started task is built from the stored
        // url and path.
        val runningTask = FileDownloadList.getImpl().get(videoDownloadInfo.downloadId)
        val task = runningTask?.origin ?: FileDownloader.getImpl().create(videoDownloadInfo.url)
                .setPath(videoDownloadInfo.downloadPath)

        return task ?: throw NullPointerException()
    }

    fun getTotal(id: Int): Long {
        return FileDownloader.getImpl().getTotal(id)
    }

    fun getSoFar(id: Int): Long {
        return FileDownloader.getImpl().getSoFar(id)
    }

    private fun buildDownloadInfo(videoInfo: VideoInfo, dramaInfo: DramaInfo?): VideoDownloadInfo {
        val info = VideoDownloadInfo(videoInfo.id, videoInfo.img, videoInfo.title, videoInfo.url)

        // Drama fields are filled only when the video belongs to a drama, and then dramaInfo must
        // be non-null or the !! throws.
        if (!videoInfo.dramaId.isNullOrEmpty()) {
            info.dramaId = videoInfo.dramaId
            info.dramaImg = dramaInfo!!.img
            info.dramaTitle = dramaInfo.title
            // 1-based episode number; 0 when the video is not in the list
            info.dramaNum = dramaInfo.videoVOList.indexOfFirst { it.id == videoInfo.id } + 1
        }

        return info
    }
}
