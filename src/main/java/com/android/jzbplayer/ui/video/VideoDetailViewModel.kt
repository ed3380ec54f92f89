/*
 * Exposes a video detail screen's data as LiveData streams driven by two ids, plus one-shot
 * network actions. Setting videoId restarts the current-video, danmu, related-list and
 * comment-page streams at once. The comment page resets to 0, which in turn triggers the first
 * comment request. currentVideoInfo first looks in the already loaded drama list, so it can skip a
 * request when dramaInfo is observed and loaded before the video id is set. Every other method
 * wraps one VideoService call in a NetworkBoundResource and returns a fresh LiveData that the
 * caller observes.
 */
package com.android.jzbplayer.ui.video

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import android.text.TextUtils

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.NetworkBoundResource
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.api.VideoService
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.utils.AbsentLiveData
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.CollectionVideo
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoComment
import com.android.jzbplayer.vo.VideoDanmu
import com.android.jzbplayer.vo.VideoInfo
import com.android.jzbplayer.vo.VideoReward
import com.android.jzbplayer.vo.WxChatPayParams

import java.util.Locale
import javax.inject.Inject

class VideoDetailViewModel @Inject constructor(
    private val videoService: VideoService
) : ViewModel() {

    val dramaId = MutableLiveData<String>()
    val videoId = MutableLiveData<String>()

    /**
     * Runs on each videoId change. It reads dramaInfo.value only at that moment, and a switchMap
     * result holds a value only while it is observed. The cast to MutableLiveData works because
     * switchMap returns a MediatorLiveData, and it lets setCurrentVideoInfo push values in
     * directly.
     */
    val currentVideoInfo = Transformations.switchMap(videoId) {
        if (it == null || it.isEmpty()) {
            AbsentLiveData.create<Resource<VideoInfo>>()
        } else {
            val foundVideo = dramaInfo.value?.data?.videoVOList?.find { video ->
                video.id == it
            }

            ///如果电视剧列表中有该视频
            if (foundVideo != null) {
                // When the drama's video list already contains this id, the match is emitted as a
                // ready success, with no network call.
                MutableLiveData<Resource<VideoInfo>>().apply { this.value = Resource.success("", foundVideo) }
            } else videoInfo(it)
        }
    } as MutableLiveData<Resource<VideoInfo>>

    /**
     * An empty or null drama id yields an absent stream, so no request is made.
     */
    val dramaInfo = Transformations.switchMap(dramaId) {
        if (TextUtils.isEmpty(it)) {
            AbsentLiveData.create<Resource<DramaInfo>>()
        } else {
            tvVideoInfo(it)
        }
    }

    val videoDanmu = Transformations.switchMap(videoId) {
        if (TextUtils.isEmpty(it)) {
            AbsentLiveData.create<Resource<List<VideoDanmu>>>()
        } else {
            videoDanmu(it)
        }
    }

    val relateVideoList = Transformations.switchMap(videoId) {
        if (it == null || it.isEmpty()) {
            AbsentLiveData.create<Resource<List<VideoInfo>>>()
        } else relatedSuggestion(it)
    }

    /**
     * Each new videoId maps to a fresh LiveData starting at 0, so comment paging restarts at the
     * first page. The cast lets loadCommentList overwrite the page later.
     */
    private val commentPage = Transformations.switchMap(videoId) {
        MutableLiveData<Int>().apply { this.value = 0 }
    } as MutableLiveData<Int>

    /**
     * The video id is read when the page changes, not when it is passed along, and the page is
     * sent as text. Example: page 2 becomes "2".
     */
    val commentList = Transformations.switchMap(commentPage) {
        val videoIdValue = videoId.value
        if (videoIdValue.isNullOrEmpty()) {
            AbsentLiveData.create<Resource<Page<VideoComment>>>()
        } else commentList(videoIdValue, it.toString())
    }

    /**
     * Re-setting the same id would restart all four videoId-driven loads and reset comments to
     * page 0, so identical ids are ignored.
     */
    fun setCurrentVideoId(videoId: String?) {
        if (this.videoId.value == videoId) {
            return
        }
        this.videoId.value = videoId
    }

    /**
     * Replaces the shown video without a request when the ids differ. The value stays until the
     * next videoId change emits a new source.
     */
    fun setCurrentVideoInfo(videoInfo: VideoInfo) {
        if (currentVideoInfo.value?.data?.id == videoInfo.id) {
            return
        }
        this.currentVideoInfo.value = Resource.success(data = videoInfo)
    }

    /**
     * Skipping an identical id avoids refetching the drama info.
     */
    fun setDramaId(tvVideoId: String) {
        if (dramaId.value == tvVideoId) {
            return
        }
        dramaId.value = tvVideoId
    }

    /**
     * Setting a value always emits, so calling this twice with the same page repeats the request
     * for that page.
     */
    fun loadCommentList(page: Int) {
        commentPage.value = page
    }


    /**
     * These private loaders feed the switchMap streams above. Each call creates a new resource
     * bound to one service call.
     */
    private fun videoInfo(videoId: String) = object : NetworkBoundResource<VideoInfo>() {
        override fun createCall() = videoService.info(videoId)
    }.asLiveData()

    private fun tvVideoInfo(tvVideoId: String) = object : NetworkBoundResource<DramaInfo>() {
        override fun createCall() = videoService.tvInfo(tvVideoId)
    }.asLiveData()


    private fun relatedSuggestion(videoId: String) = object : NetworkBoundResource<List<VideoInfo>>() {
        override fun createCall() = videoService.relatedSuggestion(videoId)
    }.asLiveData()

    private fun videoDanmu(videoId: String) = object : NetworkBoundResource<List<VideoDanmu>>() {
        override fun createCall() = videoService.videoDanmu(videoId)
    }.asLiveData()

    private fun commentList(videoId: String, page: String) = object : NetworkBoundResource<Page<VideoComment>>() {
        override fun createCall() = videoService.commentList(videoId, page)
    }.asLiveData()

    /**
     * The public actions return a new LiveData on every call, and results reach only whoever
     * observes that instance.
     */
    fun like(videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.like(videoId)
    }.asLiveData()

    fun removeLike(videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.removeLike(videoId)
    }.asLiveData()

    fun report(videoId: String, content: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.report(videoId, content)
    }.asLiveData()

    fun addCollection(videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.addCollection(videoId)
    }.asLiveData()

    fun removeCollections(videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.removeCollections(videoId)
    }.asLiveData()

    fun collectionList() = object : NetworkBoundResource<List<CollectionVideo>>() {
        override fun createCall() = videoService.collectionList()
    }.asLiveData()

    /**
     * The reply target is optional: commentId and toUserId default to null and are passed to the
     * service as given.
     */
    fun videoComment(videoId: String, content: String, commentId: String? = null, toUserId: String? = null) =
            object : NetworkBoundResource<VideoComment>() {
                override fun createCall() = videoService.videoComment(videoId, content, commentId, toUserId)
            }.asLiveData()

    fun subCommentList(commentId: String, page: String) = object : NetworkBoundResource<Page<VideoComment>>() {
        override fun createCall() = videoService.subCommentList(commentId, page)
    }.asLiveData()


    /**
     * Progress is sent both raw and as a ratio with two decimals. Example: progress 30 with
     * duration 120 gives "0.25". Locale.US keeps the decimal point a dot. A duration of 0 gives a
     * float division result of NaN or Infinity, which is formatted as text. isEnd is sent as 1 or
     * 0.
     */
    fun visitAdd(videoId: String, progress: Int, duration: Int, isEnd: Boolean = false) {
        AppInjector.playerServiceRx
                .visitAdd(videoId = videoId, speed = progress,
                        proportion = String.format(Locale.US, "%.2f", progress.toFloat() / duration), isEnd = if (isEnd) 1 else 0)
                .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe(object : ApiSubscriber<Any>() {
                    // Both callbacks are empty, so the outcome of the visit report is never shown
                    // to the caller.
                    override fun onApiError(apiError: ApiErrorException) {

                    }

                    override fun onApiSuccess(data: Any?, msg: String) {

                    }
                })

    }

    /**
     * The playback time is sent as a string. Example: 15 becomes "15".
     */
    fun addDanmu(videoId: String, content: String, time: Int) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.addDanmu(videoId, content, time.toString())
    }.asLiveData()


    /**
     * There are three purchase routes for one video. The WeChat and Ali routes return typed
     * payment parameters, while the balance route returns an untyped result.
     */
    fun wechatBuy(videoId: String) = object : NetworkBoundResource<WxChatPayParams>() {
        override fun createCall() = videoService.wechatBuy(videoId)
    }.asLiveData()

    fun aliBuy(videoId: String) = object : NetworkBoundResource<AliPayParams>() {
        override fun createCall() = videoService.aliBuy(videoId)
    }.asLiveData()

    fun balanceBuy(videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.balanceBuy(videoId)
    }.asLiveData()

    fun buyList() = object : NetworkBoundResource<List<CollectionVideo>>() {
        override fun createCall() = videoService.buyList()
    }.asLiveData()

    fun rewardList() = object : NetworkBoundResource<List<VideoReward>>() {
        override fun createCall() = videoService.rewardList()
    }.asLiveData()

    /**
     * The reward calls take modeId before videoId, in the same order the service expects.
     */
    fun wechatReward(modeId: String, videoId: String) = object : NetworkBoundResource<WxChatPayParams>() {
        override fun createCall() = videoService.wechatReward(modeId, videoId)
    }.asLiveData()

    fun aliReward(modeId: String, videoId: String) = object : NetworkBoundResource<AliPayParams>() {
        override fun createCall() = videoService.aliReward(modeId, videoId)
    }.asLiveData()

    fun balanceReward(modeId: String, videoId: String) = object : NetworkBoundResource<Any>() {
        override fun createCall() = videoService.balanceReward(modeId, videoId)
    }.asLiveData()

}
