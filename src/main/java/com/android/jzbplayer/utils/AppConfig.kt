/*
 * Chooses directories for cached images, saved images and video downloads, falling back to
 * internal app storage with a toast whenever the external path comes back empty. Both image paths
 * are computed once, when the companion object is first used, so the toast appears at most once
 * for each; the download path is checked again on every call.
 */
package com.android.jzbplayer.utils

import com.android.commonlibs.common.showToast
import com.android.jzbplayer.PlayerApp
import com.blankj.utilcode.util.PathUtils
import java.io.File
import java.util.UUID

/**
 * 根据SD卡状况，动态管理APP配置及缓存
 */
class AppConfig {
    companion object {

        val IMAGE_CACHE_PATH: String = if (PathUtils.getExternalAppCachePath().isEmpty()) {
            showToast(PlayerApp.context, "SD卡未挂载！！")
            PathUtils.getInternalAppCodeCacheDir()
        } else {
            PathUtils.getExternalAppCachePath()
        }

        val IMAGE_SAVE_PATH: String = if (PathUtils.getExternalAppPicturesPath().isEmpty()) {
            showToast(PlayerApp.context, "SD卡未挂载！！")
            PathUtils.getInternalAppDataPath()
        } else {
            PathUtils.getExternalPicturesPath()
        }

        /**
         * Each call builds a fresh random name such as "<cache dir>/<uuid>.jpg"; only the path
         * string is made and no file is created.
         */
        fun newImageCacheFileString(): String {
            return IMAGE_CACHE_PATH + File.separator + UUID.randomUUID().toString() + ".jpg"
        }

        fun newImageSaveFileString(): String {
            return IMAGE_SAVE_PATH + File.separator + UUID.randomUUID().toString() + ".jpg"
        }


        /**
         * Checked on each call, so a card mounted or removed after startup changes the result.
         */
        fun videoDownloadPath(): String{
            return if (PathUtils.getExternalAppDownloadPath().isEmpty()) {
                showToast(PlayerApp.context, "SD卡未挂载！！")
                PathUtils.getInternalAppFilesPath()
            } else {
                PathUtils.getExternalAppDownloadPath()
            }
        }
    }
}
