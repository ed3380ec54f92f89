package com.android.jzbplayer.vo

import java.io.Serializable

/**
 * Comments nest through subList; subCount is stored separately, so it may differ from the list
 * size. isUp, isFollow and isBlack are mutable for in-place updates, and Serializable requires
 * every nested type to be serializable.
 */
data class VideoComment(
        val id: String,//留言id
        val uid: String,//用户id 唯一
        val userId: String,//用户主键id
        val userName: String,//用户名
        val userIcon: String,//用户头像
        var isUp: Int,//0normal 1 up 2 down
        val videoId: String,//视频id
        val toUserId: String,//被回复用户id
        val toUserName: String,//被回复用户名
        val toUserIcon: String,//被回复用户头像
        val content: String,//内容
        val createDate: String,//创建时间
        val time: String,//评论所在视频时间点
        var isFollow: Boolean,//是否关注
        var isBlack: Boolean,//是否发黑
        val subCount: Int,//子评数量
        val subList: ArrayList<VideoComment>?//该评论id 下的子评列表
) : Serializable
