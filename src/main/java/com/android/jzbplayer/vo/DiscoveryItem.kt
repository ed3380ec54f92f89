/*
 * Holds one discovery feed post as a serializable record for multi-type list adapters, which pick
 * a video or image layout from whether the post has a video link.
 */
package com.android.jzbplayer.vo

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class DiscoveryItem(
    val id: String,//动态id
    val userId: String,//用户iD
    val userName: String,//用户名称
    val userIcon: String,//用户图标
    val categoryId: String,//板块ID
    val categoryName: String,//板块名称
    val content: String,//内容
    val imgs: String,//动态图片路径
    val imglist: List<String>,//图片列表
    val videoUrl: String,//视频链接
    val videoImg: String,//视频图片
    val createDate: String,//创建时间
    val time: String,//时间
    var like: Int,//喜欢数量
    val comment: Int,//评论数量
    var isLike: Boolean,//当前用户是否喜欢
    val lastModifiedDate: String//最后修改时间
) : Serializable, MultiItemEntity {

    /**
     * Type codes from getItemType that adapters map to layouts.
     */
    companion object {
        const val ITEM_TYPE_IMG = 0
        const val ITEM_TYPE_VIDEO = 1
    }

    /**
     * Any non-empty videoUrl gives ITEM_TYPE_VIDEO even when imglist has pictures. An empty string
     * gives ITEM_TYPE_IMG.
     */
    override fun getItemType(): Int {
        return if (!TextUtils.isEmpty(videoUrl)) {
            ITEM_TYPE_VIDEO
        } else {
            ITEM_TYPE_IMG
        }
    }
}
