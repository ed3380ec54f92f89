/*
 * Declares the video backend's HTTP calls for Retrofit. They cover details, related items,
 * comments, danmu, collections, likes, watch history, purchases and rewards. Every method is a
 * POST whose parsed body is wrapped as LiveData<Resource<T>>, so the Retrofit instance that builds
 * this interface needs a call adapter that can produce that LiveData type. Paged endpoints take
 * the page number as a form field and return Page<T>, while unpaged ones return a plain List or
 * Any. The Alipay and WeChat variants of buying and rewarding differ only in path, the default
 * type field and the parameter class returned.
 */
package com.android.jzbplayer.api

import android.arch.lifecycle.LiveData
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.CollectionVideo
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoComment
import com.android.jzbplayer.vo.VideoDanmu
import com.android.jzbplayer.vo.VideoInfo
import com.android.jzbplayer.vo.VideoReward
import com.android.jzbplayer.vo.VideoRewardRecord
import com.android.jzbplayer.vo.VideoVisitHistory
import com.android.jzbplayer.vo.WxChatPayParams
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VideoService {
    /**
     * Posts the id as a form field, for example videoId=42 in the body, and delivers the parsed
     * VideoInfo through the returned LiveData.
     */
    @FormUrlEncoded
    @POST("api/video/info")
    fun info(@Field("videoId") videoId: String): LiveData<Resource<VideoInfo>>

    /**
     * Same shape as info, keyed by dramaId and parsed into DramaInfo.
     */
    @FormUrlEncoded
    @POST("api/drama/info")
    fun tvInfo(@Field("dramaId") dramaId: String): LiveData<Resource<DramaInfo>>

    /**
     * 获取相关点播
     */
    @FormUrlEncoded
    @POST("api/video/relatedSuggestion")
    fun relatedSuggestion(@Field("videoId") videoId: String): LiveData<Resource<List<VideoInfo>>>

    @POST("/api/reward/list")
    fun rewardList(): LiveData<Resource<List<VideoReward>>>

    /**
     * 发送点播评论
     */
    @FormUrlEncoded
    @POST("user/videoComment/comment")
    fun videoComment(@Field("videoId") videoId: String,
                     @Field("content") content: String,
                     @Field("uid") uid: String? = null,
                     @Field("toUserId") toUserId: String? = null): LiveData<Resource<VideoComment>>

    /**
     * 获取点播评论列表
     */
    @FormUrlEncoded
    @POST("api/video/commentList")
    fun commentList(@Field("videoId") videoId: String, @Field("page") page: String): LiveData<Resource<Page<VideoComment>>>

    /**
     * 获取点播子评论列表
     */
    @FormUrlEncoded
    @POST("api/video/subCommentList")
    fun subCommentList(@Field("commentId") commentId: String, @Field("page") page: String): LiveData<Resource<Page<VideoComment>>>

    /**
     * 我的观看记录
     */
    @FormUrlEncoded
    @POST("user/visit/list")
    fun visitList(@Field("page") page: String) : LiveData<Resource<Page<VideoVisitHistory>>>


    /**
     * 获取弹幕列表
     */
    @FormUrlEncoded
    @POST("api/video/getBarrage")
    fun videoDanmu(@Field("videoId") videoId: String): LiveData<Resource<List<VideoDanmu>>>

    /**
     * 发送弹幕
     */
    @FormUrlEncoded
    @POST("user/videoBarrage/post")
    fun addDanmu(@Field("videoId") videoId: String,@Field("content") content: String,
                 @Field("time") time: String): LiveData<Resource<Any>>

    /**
     * 举报
     */
    @FormUrlEncoded
    @POST("user/report/post")
    fun report(@Field("videoId") videoId: String, @Field("content") content: String): LiveData<Resource<Any>>

    /**
     * 收藏列表
     */
    @POST("user/collection/list")
    fun collectionList(): LiveData<Resource<List<CollectionVideo>>>

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("user/collection/save")
    fun addCollection(@Field("videoId") videoId: String): LiveData<Resource<Any>>

    /**
     * 移除收藏
     */
    @FormUrlEncoded
    @POST("user/collection/cancel")
    fun removeCollections(@Field("videoIds") videoIds: String): LiveData<Resource<Any>>

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("user/like/add")
    fun like(@Field("videoId") videoId: String): LiveData<Resource<Any>>

    /**
     *取消点赞
     */
    @FormUrlEncoded
    @POST("/user/like/del")
    fun removeLike(@Field("videoId") videoId: String): LiveData<Resource<Any>>


    /**
     * 购买列表
     */
    @POST("user/buy/list")
    fun buyList(): LiveData<Resource<List<CollectionVideo>>>

    /**
     * 添加记录
     * @param speed 当前视频时间
     * @param proportion 当前时间占总时间的比例
     * @param isEnd 1代表结束 0没有结束
     */
    @FormUrlEncoded
    @POST("user/visit/add")
    fun visitAdd(@Field("videoId") videoId: String, @Field("speed") speed: Int?,
                 @Field("proportion") proportion: String? = null, @Field("isEnd") isEnd: Int = 0): LiveData<Resource<Any>>


    /**
     * 移除记录
     */
    @FormUrlEncoded
    @POST("user/visit/delete")
    fun visitDelete(@Field("ids") ids: String): LiveData<Resource<Any>>


    /**
     * 余额购买
     */
    @FormUrlEncoded
    @POST("user/buy/toBuy")
    fun balanceBuy(@Field("videoId") videoId: String) : LiveData<Resource<Any>>

    /**
     * 支付宝购买
     */
    @FormUrlEncoded
    @POST("user/buy/toPay")
    fun aliBuy(@Field("videoId") videoId: String, @Field("type") type: Int = 2): LiveData<Resource<AliPayParams>>

    /**
     * 微信购买
     */
    @FormUrlEncoded
    @POST("user/buy/toPay2")
    fun wechatBuy(@Field("videoId") videoId: String, @Field("type") type: Int = 1): LiveData<Resource<WxChatPayParams>>


    /**
     * 我的打赏列表
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("user/gratuity/mylist")
    fun myRewardList(@Field("page") page: Int): LiveData<Resource<Page<VideoRewardRecord>>>

    /**
     * 我给别人打赏列表
     * @param page 页码
     */
    @FormUrlEncoded
    @POST("user/gratuity/tominelist")
    fun toMyRewardList(@Field("page") page: Int): LiveData<Resource<Page<VideoRewardRecord>>>

    /**
     * 余额打赏
     * @param modeId 打赏方案id
     * @param videoId 点播id
     */
    @FormUrlEncoded
    @POST("user/gratuity/toWallet")
    fun balanceReward(@Field("modeId") modeId: String,
                             @Field("videoId") videoId: String) : LiveData<Resource<Any>>

    /**
     * 支付宝打赏
     * @param modeId 打赏方案id
     * @param videoId 点播id
     */
    @FormUrlEncoded
    @POST("user/gratuity/toPay")
    fun aliReward(@Field("modeId") modeId: String,
                         @Field("videoId") videoId: String,
                         @Field("type") type: Int = 2) : LiveData<Resource<AliPayParams>>

    /**
     * 微信打赏
     * @param modeId 打赏方案id
     * @param videoId 点播id
     */
    @FormUrlEncoded
    @POST("user/gratuity/toPay2")
    fun wechatReward(@Field("modeId") modeId: String,
                         @Field("videoId") videoId: String,
                         @Field("type") type: Int = 1) : LiveData<Resource<WxChatPayParams>>
}
