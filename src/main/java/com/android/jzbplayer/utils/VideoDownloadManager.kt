/*
 * Wraps the Tencent VOD downloader singleton so the app can start, stop and delete video downloads
 * and record each one in the local database. On first access the object points the downloader at
 * the app's download directory. It also registers a listener that logs every event and keeps each
 * started task in an in-memory list. Starting a download hands the URL to the downloader, then
 * saves a record built from the video and optional drama on a background coroutine.
 * isDownloadBefore checks that record table by video id.
 */
package com.android.jzbplayer.utils

import android.annotation.SuppressLint
import android.support.annotation.WorkerThread

import com.android.commonlibs.common.LogKw
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.db.PlayerDb
import com.android.jzbplayer.db.VideoDownloadDao
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.android.jzbplayer.vo.VideoInfo
import com.tencent.rtmp.downloader.ITXVodDownloadListener
import com.tencent.rtmp.downloader.TXVodDownloadManager
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 视频下载管理类，
 *
 * 1、开启下载，此方法执行会在下载列表数据中插入数据。
 * 2、停止下载，此参数为下载列表中下载任务item。
 * 3、删除下载文件，此参数为下载文件路径。
 *
 * 下载不做重复校验 如有重复保存会出现两条下载信息  此处只保存下载信息 不做判断
 */
@Deprecated("")
object VideoDownloadManager {

    /**
     * Filled only by onDownloadStart with each task the downloader reports as started; nothing in
     * this object removes entries.
     */
    private val downloadingList: ArrayList<TXVodDownloadMediaInfo> by lazy { arrayListOf<TXVodDownloadMediaInfo>() }

    private val downloader: TXVodDownloadManager by lazy { TXVodDownloadManager.getInstance() }
    internal val videoDownloadDao: VideoDownloadDao by lazy { PlayerDb.getInstance(PlayerApp.context).videoDownloadDao() }

    /**
     * Runs once, when the object is first touched, so the path and listener are set before any
     * public method reaches the downloader.
     */
    init {
        // 设置下载地址
        downloader.downloadPath = AppConfig.videoDownloadPath()
        // 下载事件监听器
        downloader.setListener(object :ITXVodDownloadListener{
            // Returns -1 for every key verification request without looking at its arguments.
            override fun hlsKeyVerify(mediaInfo: TXVodDownloadMediaInfo?, keyUrl: String?, keyData: ByteArray?): Int {
                return -1
            }

            override fun onDownloadStart(mediaInfo: TXVodDownloadMediaInfo?) {
                LogKw.e("startDownload---> url-> ${mediaInfo?.url} 。size -> ${mediaInfo?.size}  。path--> ${mediaInfo?.playPath}。 downloadSize-> ${mediaInfo?.downloadSize}")
                // The non-null assertion throws if the listener is ever called with a null
                // mediaInfo.
                downloadingList.add(mediaInfo!!)
            }

            // Progress, stop, finish and error callbacks only log the task's fields and leave
            // downloadingList unchanged.
            override fun onDownloadProgress(mediaInfo: TXVodDownloadMediaInfo?) {
                LogKw.e("onDownloadProgress---> url-> ${mediaInfo?.url} 。size -> ${mediaInfo?.size}  。path--> ${mediaInfo?.playPath}。 downloadSize-> ${mediaInfo?.downloadSize}")
            }

            override fun onDownloadStop(mediaInfo: TXVodDownloadMediaInfo?) {
                LogKw.e("onDownloadStop---> url-> ${mediaInfo?.url} 。size -> ${mediaInfo?.size}  。path--> ${mediaInfo?.playPath}。 downloadSize-> ${mediaInfo?.downloadSize}")

            }

            override fun onDownloadFinish(mediaInfo: TXVodDownloadMediaInfo?) {
                LogKw.e("onDownloadFinish---> url-> ${mediaInfo?.url} 。size -> ${mediaInfo?.size}  。path--> ${mediaInfo?.playPath}。 downloadSize-> ${mediaInfo?.downloadSize}")

            }

            override fun onDownloadError(mediaInfo: TXVodDownloadMediaInfo?, code: Int, message: String?) {
                LogKw.e("onDownloadError---> code-> $code . message->${message} .  url-> ${mediaInfo?.url} 。size -> ${mediaInfo?.size} 。path--> ${mediaInfo?.playPath}。 downloadSize-> ${mediaInfo?.downloadSize}")

            }

        })

    }

    @SuppressLint("CheckResult")
    fun startDownloadUrl(videoInfo: VideoInfo, dramaInfo: DramaInfo? = null) {

        // The download starts first; the database insert runs on Dispatchers.Default, so the
        // record may appear after this method has returned.
        downloader.startDownloadUrl(videoInfo.url)
        // 保存下载信息到数据库
        GlobalScope.launch(Dispatchers.Default) {
            videoDownloadDao.insert(buildDownloadInfo(videoInfo, dramaInfo))
        }
    }

    /**
     * Queries the DAO synchronously, so callers must stay off the main thread.
     */
    @WorkerThread
    fun isDownloadBefore(videoInfo: VideoInfo): Boolean {
        // 数据库中存在该视频的下载记录即视为已下载过
        val findDownloadId = videoDownloadDao.getVideoId(videoInfo.id)
        LogKw.e("isDownloadBefore --> findDownloadId : $findDownloadId")
        // A null or empty id means no record exists for this video.
        return !findDownloadId.isNullOrEmpty()
    }

    /**
     * 停止下载，此参数为下载列表中下载任务item。
     */
    fun stopDownload(mediaInfo: TXVodDownloadMediaInfo) {
        // Expects a task object from the downloader, such as one held in downloadingList.
        downloader.stopDownload(mediaInfo)
    }

    /**
     * 删除下载文件，此参数为下载文件路径。
     */
    fun deleteDownloadFile(path: String) = downloader.deleteDownloadFile(path)

    /**
     * 重新下载
     * @param videoInfo VideoInfo
     */
    fun redownload(videoInfo: VideoInfo) {

    }

    /**
     * 构建下载信息bean
     * 1、如果视频属于一个电视剧 则视频信息中dramaId不为空 需要传递dramaInfo 对象
     */
    internal fun buildDownloadInfo(videoInfo: VideoInfo, dramaInfo: DramaInfo? = null): VideoDownloadInfo {
        val downloadInfo = VideoDownloadInfo(videoInfo.id, videoInfo.img, videoInfo.title, videoInfo.url)
        // Only drama episodes get drama fields, and then dramaInfo must be non-null or the
        // assertion below throws.
        if (!videoInfo.dramaId.isNullOrEmpty()) {
            downloadInfo.dramaId = videoInfo.dramaId
            downloadInfo.dramaImg = dramaInfo!!.img
            downloadInfo.dramaTitle = dramaInfo.title
            // Stays -1 when the video is not in the drama's list.
            var pos = -1
            for ((index, videoInDrama) in dramaInfo.videoVOList.withIndex()){
                if (videoInDrama.id == videoInfo.id){
                    pos = index
                    break
                }
            }
            // Converts the zero-based index to an episode number: index 2 gives 3, and a video not
            // found gives 0.
            downloadInfo.dramaNum = pos + 1
        }
        return downloadInfo
    }
}
