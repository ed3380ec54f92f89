package com.android.jzbplayer.ui.my.download

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel

import com.android.jzbplayer.db.VideoDownloadDao
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.blankj.utilcode.util.FileUtils
import com.liulishuo.filedownloader.FileDownloader

import javax.inject.Inject

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DownloadListViewModel @Inject constructor(
    private var videoDownloadDao: VideoDownloadDao
) : ViewModel() {
    private val downloadList = videoDownloadDao.getAllDownList()

    /**
     * Returns the same DAO LiveData on every call, so observers see later inserts and deletes
     * without calling again, and a screen can drop its earlier observer before adding another.
     */
    fun getDownloadList(): LiveData<List<VideoDownloadInfo>> {
        return downloadList
    }

    /**
     * Runs on GlobalScope, so deletion outlives this ViewModel and is not cancelled when the
     * screen closes. Each item's row is removed before its file; an empty list does nothing.
     */
    fun deleteDownloadInfo(data: List<VideoDownloadInfo>) {
        GlobalScope.launch {
            data.forEach { download ->
                FileDownloader.getImpl().run { pause(download.downloadId); clear(download.downloadId, download.downloadPath) }
                videoDownloadDao.deleteDownloadInfo(download.id)
                FileUtils.delete(download.downloadPath)
            }
        }
    }
}
