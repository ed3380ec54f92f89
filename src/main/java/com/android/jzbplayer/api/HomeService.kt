/*
 * Declares Retrofit POST endpoints for banners, the recommendation category list, one category by
 * id, and paged recommended videos, each returned as LiveData wrapping a Resource.
 */
package com.android.jzbplayer.api

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.vo.Banner
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.RecommendCat
import com.android.jzbplayer.vo.VideoInfo

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeService {
    /**
     * The leading slash makes each path resolve from the host root, so any path segment in the
     * base URL is dropped.
     */
    @POST("/api/recommend/getBanner")
    fun getBanner(): LiveData<Resource<List<Banner>>>

    @POST("/api/recommend/getRecommend")
    fun getRecommend(): LiveData<Resource<List<RecommendCat>>>

    @FormUrlEncoded
    @POST("/api/recommend/getRecommendInfo")
    fun getRecommendInfo(@Field("id") id: String): LiveData<Resource<RecommendCat>>

    @FormUrlEncoded
    @POST("/api/recommend/getRecommendVideo")
    fun getRecommendVideo(@Field("page") page: String): LiveData<Resource<Page<VideoInfo>>>
}
