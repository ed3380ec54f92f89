/*
 * Holds one video's details: its uploader, pricing and cache flags, and the viewer's like,
 * collection, purchase and follow state. It is Serializable so it can be passed between
 * components. The hand-written toString, hashCode and equals each cover all 21 constructor
 * properties in declaration order, so two instances are equal only when every field matches.
 * Because isLike, likeConut, isCollection, isBuy and isFollow are vars that feed both equals and
 * hashCode, changing one after the object is placed in a hash-based collection leaves it under a
 * stale hash.
 */
package com.android.jzbplayer.vo

import java.io.Serializable

data class VideoInfo(
        val id: String,
        val dramaId: String,
        val userId: String,
        val userName: String,
        val userIcon: String?,
        val userFands: String,
        val title: String,
        val labels: String,
        val desc: String,
        val img: String,
        val url: String,
        val fileId: String,
        val isToll: Int,
        val money: String,
        val isCache: Int,
        var isLike: Boolean,
        var likeConut: Int,
        val commentConut: Int,
        var isCollection: Boolean,
        var isBuy: Boolean,
        var isFollow: Boolean
        ):Serializable{
        /**
         * Prints every property in declaration order, and shows a missing userIcon as null.
         */
        override fun toString(): String {
                return "VideoInfo(id=$id, dramaId=$dramaId, userId=$userId, userName=$userName, userIcon=$userIcon, userFands=$userFands, title=$title, labels=$labels, desc=$desc, img=$img, url=$url, fileId=$fileId, isToll=$isToll, money=$money, isCache=$isCache, isLike=$isLike, likeConut=$likeConut, commentConut=$commentConut, isCollection=$isCollection, isBuy=$isBuy, isFollow=$isFollow)"
        }

        /**
         * Folds each property in as 31 * result + its hash, and Int overflow simply wraps. A null
         * userIcon counts as 0, each Boolean as 1 or 0, and Int fields add their own value. For
         * example, isToll of 1 adds 1 after the multiply.
         */
        override fun hashCode(): Int {
                var result = id.hashCode()
                result = 31 * result + dramaId.hashCode()
                result = 31 * result + userId.hashCode()
                result = 31 * result + userName.hashCode()
                result = 31 * result + (userIcon?.hashCode() ?: 0)
                result = 31 * result + userFands.hashCode()
                result = 31 * result + title.hashCode()
                result = 31 * result + labels.hashCode()
                result = 31 * result + desc.hashCode()
                result = 31 * result + img.hashCode()
                result = 31 * result + url.hashCode()
                result = 31 * result + fileId.hashCode()
                result = 31 * result + isToll
                result = 31 * result + money.hashCode()
                result = 31 * result + isCache
                result = 31 * result + (if (isLike) 1 else 0)
                result = 31 * result + likeConut
                result = 31 * result + commentConut
                result = 31 * result + (if (isCollection) 1 else 0)
                result = 31 * result + (if (isBuy) 1 else 0)
                result = 31 * result + (if (isFollow) 1 else 0)
                return result
        }

        /**
         * Returns false at the first property that differs. The userIcon check uses Kotlin's
         * null-safe !=, so two null icons match.
         */
        override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is VideoInfo) return false
                if (id != other.id) return false
                if (dramaId != other.dramaId) return false
                if (userId != other.userId) return false
                if (userName != other.userName) return false
                if (userIcon != other.userIcon) return false
                if (userFands != other.userFands) return false
                if (title != other.title) return false
                if (labels != other.labels) return false
                if (desc != other.desc) return false
                if (img != other.img) return false
                if (url != other.url) return false
                if (fileId != other.fileId) return false
                if (isToll != other.isToll) return false
                if (money != other.money) return false
                if (isCache != other.isCache) return false
                // The mutable viewer flags take part in equality, so a copy taken before a like or
                // follow is toggled no longer equals the updated instance.
                if (isLike != other.isLike) return false
                if (likeConut != other.likeConut) return false
                if (commentConut != other.commentConut) return false
                if (isCollection != other.isCollection) return false
                if (isBuy != other.isBuy) return false
                if (isFollow != other.isFollow) return false
                return true
        }

}
