/*
 * Declares the Retrofit endpoint interface for the player's backend, where each method maps to one
 * POST request and a Retrofit proxy turns the call into HTTP. Arguments travel as single form
 * fields, as a form-field map built by the caller, or as one multipart part for uploads. Every
 * result is wrapped in Resource and comes back through one of two return styles. LiveData is used
 * where a screen observes one value, and RxJava Flowable where callers chain or compose requests.
 * Both return styles need matching call adapter factories on the Retrofit instance, and a
 * converter must be able to produce each listed value type.
 */
package com.android.jzbplayer.api

import android.arch.lifecycle.LiveData
import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.vo.ActivityInfo
import com.android.jzbplayer.vo.AliAccount
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.Banner
import com.android.jzbplayer.vo.BillResult
import com.android.jzbplayer.vo.BlackResult
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.ChannelDramaResult
import com.android.jzbplayer.vo.ChannelNewVideoResult
import com.android.jzbplayer.vo.ChannelVideoResult
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Login
import com.android.jzbplayer.vo.MyDrama
import com.android.jzbplayer.vo.MyVideo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.Tag
import com.android.jzbplayer.vo.TagVideoResult
import com.android.jzbplayer.vo.UpListResult
import com.android.jzbplayer.vo.UpUser
import com.android.jzbplayer.vo.User
import com.android.jzbplayer.vo.VideoCatTree
import com.android.jzbplayer.vo.VideoInfo
import com.android.jzbplayer.vo.VideoMsg
import com.android.jzbplayer.vo.WithdrawMsg
import com.android.jzbplayer.vo.WxChatPayParams
import io.reactivex.Flowable
import okhttp3.MultipartBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Every endpoint uses POST, even the ones that only read, so the OkHttp response cache, which
 * stores only GET responses, never serves these results.
 */
interface PlayerService {
    /***************************************************登录注册内*************************************************/
    @POST("api/site/getContent")
    @FormUrlEncoded
    fun getContent(@Field("name") name: String): LiveData<Resource<String>>

    @POST("login/phoneCatche")
    @FormUrlEncoded
    fun sendVerifyCode(@Field("phone") phone: String
    ): LiveData<Resource<String>>

    @POST("api/login/unlogin")
    fun unlogin(): LiveData<Resource<String>>


    @POST("api/login/login")
    @FormUrlEncoded
    fun login(@Field("phone") phone: String, @Field("password") password: String): LiveData<Resource<Login>>


    @POST("login/phoneCatcheForRegist")
    @FormUrlEncoded
    fun phoneCatcheForRegist(@Field("phone") phone: String
    ): LiveData<Resource<String>>


    @POST("api/login/regist")
    @FormUrlEncoded
    fun register(@Field("phone") phone: String, @Field("captcha") captcha: String, @Field("password") password: String): LiveData<Resource<String>>

    @POST("api/login/reset")
    @FormUrlEncoded
    fun reset(@Field("phone") phone: String, @Field("captcha") captcha: String, @Field("password") password: String): LiveData<Resource<String>>

    /***************************************************我的模块******************************************************/
    @POST("user/my/info")
    fun myInfo(): LiveData<Resource<User>>

    @POST("user/wallet/getAccounts")
    fun getAccounts(): LiveData<Resource<List<AliAccount>>>

    @POST("api/newVideo/getBanner")
    fun getNewVideoBanner(): LiveData<Resource<List<Banner>>>

    @FormUrlEncoded
    @POST("user/wallet/deleteAccount")
    fun deleteAccount(@Field("ids") ids: String): LiveData<Resource<Any>>

    @FormUrlEncoded
    @POST("user/my/edit")
    fun myEdit(@FieldMap map: Map<String, String>): LiveData<Resource<String>>

    @POST("api/site/rechargeAgreement")
    fun rechargeAgreement(): LiveData<Resource<String>>

    @POST("api/site/userAgreement")
    fun userAgreement(): LiveData<Resource<String>>

    @POST("api/site/aboutUs")
    fun aboutUs(): LiveData<Resource<String>>

    @POST("api/newVideo/get")
    fun getNewVideo(): LiveData<Resource<List<ChannelNewVideoResult>>>

    @POST("user/wallet/getBills")
    fun getBills(): LiveData<Resource<List<BillResult>>>

    @FormUrlEncoded
    @POST("user/wallet/addAccount")
    fun addAccount(@Field("accountNo") accountNo: String, @Field("name") name: String): LiveData<Resource<Any>>


    @FormUrlEncoded
    @POST("user/video/list")
    fun videoList(@FieldMap map: Map<String, String>): Flowable<Resource<Page<MyVideo>>>

    @POST("user/drama/list")
    @FormUrlEncoded
    fun dramaList(@FieldMap map: Map<String, String>): Flowable<Resource<Page<MyDrama>>>

    @POST("user/drama/info")
    @FormUrlEncoded
    fun dramaInfo(@Field("id") id: String): Flowable<Resource<MyDrama>>

    @POST("user/drama/delete")
    @FormUrlEncoded
    fun deleteDrama(@FieldMap map: Map<String, String>): Flowable<Resource<String>>

    @POST("user/drama/addVideo")
    @FormUrlEncoded
    fun addDramaVideo(@FieldMap map: Map<String, String>): Flowable<Resource<String>>

    @POST("user/drama/deleteVideo")
    @FormUrlEncoded
    fun deleteDramaVideo(@FieldMap map: Map<String, String>): Flowable<Resource<String>>

    @POST("user/drama/edit")
    @FormUrlEncoded
    fun editDrama(@FieldMap map: Map<String, String>): Flowable<Resource<String>>

    @POST("user/drama/editVideo")
    @FormUrlEncoded
    fun editDramaVideo(@FieldMap map: Map<String, String>): Flowable<Resource<String>>

    /***************************************************网络支付*************************************************/
    @POST("user/wallet/recharge")
    @FormUrlEncoded
    fun aliPay(@FieldMap map: Map<String, String>): LiveData<Resource<AliPayParams>>

    @POST("user/wallet/recharge2")
    @FormUrlEncoded
    fun wxChatPay(@FieldMap map: Map<String, String>): LiveData<Resource<WxChatPayParams>>

    @POST("user/wallet/withdraw")
    @FormUrlEncoded
    fun withdraw(@Field("money") money: String, @Field("accountId") accountId: String): LiveData<Resource<Any>>


    /***********************************用户信息******************************************/

    @POST("api/up/getfollowBannerList")
    fun myUpBanner(): LiveData<Resource<List<Banner>>>

    @POST("api/up/getBannerList")
    fun upBanner(): LiveData<Resource<List<Banner>>>

    @FormUrlEncoded
    @POST("api/up/list")
    fun upList(@Field("page") page: String): LiveData<Resource<Page<UpListResult>>>

    @FormUrlEncoded
    @POST("user/follow/upList")
    fun myUpList(@Field("page") page: String): LiveData<Resource<Page<UpListResult>>>

    /**
     * Unlike myUpList, this returns the whole list in one response with no page parameter.
     */
    @POST("user/follow/list")
    fun myFollowUsers(): Flowable<Resource<List<UpUser>>>

    @FormUrlEncoded
    @POST("user/follow/toFollow")
    fun addFollow(@Field("userId") userId: String): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/follow/toUnFollow")
    fun removeFollow(@Field("userId") userId: String): Flowable<Resource<Any>>

    @POST("user/blacklist/mylist")
    fun myBlackList(): Flowable<Resource<List<BlackResult>>>

    @FormUrlEncoded
    @POST("user/blacklist/toBlack")
    fun addBlack(@Field("userId") userId: String): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/blacklist/toUnBlack")
    fun removeBlack(@Field("userId") userId: String): Flowable<Resource<Any>>

    @Multipart
    @POST("/api/upload/up")
    fun upload(@Part imgs: MultipartBody.Part): Flowable<Resource<String>>

    @FormUrlEncoded
    @POST("/api/user/info")
    fun upUserInfo(@Field("userId") userId: String): LiveData<Resource<UpUser>>

    @FormUrlEncoded
    @POST("/api/user/getVideos")
    fun getUserVideos(@Field("userId") userId: String, @Field("page") page: String): LiveData<Resource<Page<VideoInfo>>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("/api/user/getDramas")
    fun getUserDramas(@Field("userId") userId: String, @Field("page") page: String): LiveData<Resource<Page<DramaInfo>>>

    @FormUrlEncoded
    @POST("/api/user/getFans")
    fun getUserFans(@Field("userId") userId: String): Flowable<Resource<List<UpUser>>>

    @FormUrlEncoded
    @POST("/api/user/getFollow")
    fun getUserFollow(@Field("userId") userId: String): Flowable<Resource<List<UpUser>>>

    @FormUrlEncoded
    @POST("user/visit/add")
    fun visitAdd(@Field("videoId") videoId: String, @Field("speed") speed: Int?, @Field("proportion") proportion: String? = null, @Field("isEnd") isEnd: Int = 0): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/drama/add")
    fun addDrama(@FieldMap map: Map<String, String>): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/video/addVideo")
    fun addVideo(@FieldMap map: Map<String, String>): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/video/editVideo")
    fun editVideo(@FieldMap map: Map<String, String>): Flowable<Resource<Any>>

    @FormUrlEncoded
    @POST("user/video/deleteVideo")
    fun deleteVideo(@FieldMap map: Map<String, String>): Flowable<Resource<Any>>

    @POST("user/sign/sign")
    fun sign(): Flowable<Resource<String>>

    @FormUrlEncoded
    @POST("api/activity/info")
    fun activityInfo(@Field("id") id: String): LiveData<Resource<ActivityInfo>>

    @POST("api/activity/list")
    fun activityList(): LiveData<Resource<List<ActivityInfo>>>

    /**
     * Help entries reuse ActivityInfo, and this path also starts at the host root because of the
     * leading slash.
     */
    @POST("/api/help/list")
    fun helperList(): LiveData<Resource<List<ActivityInfo>>>

    @FormUrlEncoded
    @POST("api/help/info")
    fun helpInfo(@Field("id") id: String): LiveData<Resource<ActivityInfo>>


    @POST("user/videoMessage/getCount")
    fun videoMsgCount(): LiveData<Resource<Int>>

    @POST("user/moneyMessage/getCount")
    fun withdrawMsgCount(): LiveData<Resource<Int>>


    @FormUrlEncoded
    @POST("user/videoMessage/getList")
    fun getVideoMsgList(@Field("page") page: String): LiveData<Resource<Page<VideoMsg>>>

    @FormUrlEncoded
    @POST("user/moneyMessage/getList")
    fun getMoneyMsgList(@Field("page") page: String): LiveData<Resource<Page<WithdrawMsg>>>


    /**********************************视频栏目****************************************************/
    @POST("api/category/list")
    fun channel(): LiveData<Resource<List<Channel>>>

    @FormUrlEncoded
    @POST("api/category/listTree")
    fun listTree(@Field("type") type: String): Flowable<Resource<List<VideoCatTree>>>


    @POST("api/label/list")
    fun allTag(): LiveData<Resource<List<Tag>>>

    /**
     * Uses the same endpoint as allTag and differs only in return type, so callers can choose
     * LiveData or Flowable against one server route.
     */
    @POST("api/label/list")
    fun allTagRx(): Flowable<Resource<List<Tag>>>

    @POST("api/label/hot")
    fun hotTag(): LiveData<Resource<List<Tag>>>


    @FormUrlEncoded
    @POST("api/label/appvideoLabel")
    fun tagVideo(@FieldMap map: Map<String, String>): LiveData<Resource<List<TagVideoResult>>>


    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/category/subList")
    fun subChannel(@Field("id") categoryId: String): LiveData<Resource<List<Channel>>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/category/getBanner")
    fun getChannelBanner(@Field("categoryId") categoryId: String): LiveData<Resource<List<Banner>>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/video/homeList")
    fun channelVideo(@Field("categoryId") categoryId: String): LiveData<Resource<List<ChannelVideoResult>>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/drama/homeList")
    fun channelDrama(@Field("categoryId") categoryId: String): LiveData<Resource<List<ChannelDramaResult>>>


    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/drama/categoryDramaList")
    fun channelDramaFilter(@FieldMap map: Map<String, String>): LiveData<Resource<Page<DramaInfo>>>

    @JvmSuppressWildcards
    @FormUrlEncoded
    @POST("api/video/categoryDramaList")
    fun channelVideoFilter(@FieldMap map: Map<String, String>): LiveData<Resource<Page<VideoInfo>>>


    @FormUrlEncoded
    @POST("api/search/video")
    fun searchVideo(@FieldMap map: Map<String, String>): LiveData<Resource<Page<VideoInfo>>>

    @FormUrlEncoded
    @POST("api/search/drama")
    fun searchDrama(@FieldMap map: Map<String, String>): LiveData<Resource<Page<DramaInfo>>>

    @FormUrlEncoded
    @POST("api/search/user")
    fun searchUser(@FieldMap map: Map<String, String>): LiveData<Resource<Page<UpListResult>>>

    @POST("api/site/getAndroidDownload")
    fun getAndroidDownload(): Flowable<Resource<String>>

    /**
     * The version is parsed as a Double rather than a string, so callers receive a number such as
     * 1.2 instead of a dotted version name.
     */
    @POST("api/site/getAndroidVersion")
    fun getAndroidVersion(): Flowable<Resource<Double>>

}
