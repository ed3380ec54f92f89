/*
 * Declares Retrofit POST endpoints for mood posts: listing new or per-type posts, categories,
 * comments and the user's own posts, plus adding, editing, liking, commenting on and deleting
 * posts. Each call returns LiveData wrapping a Resource, so the Retrofit instance needs a call
 * adapter for that return type.
 */
package com.android.jzbplayer.api

import android.arch.lifecycle.LiveData

import com.android.commonlibs.net.resource.Resource
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.CommentItem
import com.android.jzbplayer.vo.DiscoveryItem
import com.android.jzbplayer.vo.Page

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DiscoveryService {

    /**
     * Each map entry is sent as a form field; callers choose the keys.
     */
    @FormUrlEncoded
    @POST("api/mood/new")
    fun new(@FieldMap params: Map<String, String>): LiveData<Resource<Page<DiscoveryItem>>>

    @FormUrlEncoded
    @POST("api/mood/newByType")
    fun newByType(@FieldMap params: Map<String, String>): LiveData<Resource<Page<DiscoveryItem>>>

    /**
     * With no FormUrlEncoded annotation and no parameters, this POST sends no form fields.
     */
    @POST("api/mood/category")
    fun category(): LiveData<Resource<List<Category>>>

    @FormUrlEncoded
    @POST("api/mood/commentList")
    fun commentList(@FieldMap params: Map<String, String>): LiveData<Resource<Page<CommentItem>>>

    /**
     * The page number is sent as a string form field named page.
     */
    @FormUrlEncoded
    @POST("user/mood/myMoodList")
    fun myMoodList(@Field("page") page: String): LiveData<Resource<Page<DiscoveryItem>>>

    @FormUrlEncoded
    @POST("user/mood/add")
    fun add(@FieldMap params: Map<String, String>): LiveData<Resource<Any>>

    @FormUrlEncoded
    @POST("user/mood/edit")
    fun edit(@FieldMap params: Map<String, String>): LiveData<Resource<Any>>

    @FormUrlEncoded
    @POST("user/mood/like")
    fun like(@FieldMap params: Map<String, String>): LiveData<Resource<Any>>

    /**
     * Only comment decodes a typed result, the created CommentItem; add, edit, like and delete
     * decode into Any.
     */
    @FormUrlEncoded
    @POST("user/mood/comment")
    fun comment(@FieldMap params: Map<String, String>): LiveData<Resource<CommentItem>>

    @FormUrlEncoded
    @POST("user/mood/delete")
    fun delete(@Field("id") id: String): LiveData<Resource<Any>>
}
