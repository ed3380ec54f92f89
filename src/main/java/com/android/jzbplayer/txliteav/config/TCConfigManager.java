/*
 * Resolves the video upload address. A value stored in SPUtils' default store under vod_upload_url
 * takes priority, and otherwise the built-in default is used. init only keeps the application
 * context.
 */
package com.android.jzbplayer.txliteav.config;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * 短视频配置：上传地址可由设置 vod_upload_url 改写
 */
public class TCConfigManager {
    public static final String KEY_VOD_UPLOAD_URL = "vod_upload_url";
    private static final String DEFAULT_VOD_UPLOAD_URL = "https://vod.video-host.example/vod/upload";

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static String getVodUploadUrl() {
        String url = SPUtils.getInstance().getString(KEY_VOD_UPLOAD_URL);
        // SPUtils returns an empty string for an absent key, so an unset key and an explicitly
        // empty value both fall back to the default.
        return url.isEmpty() ? DEFAULT_VOD_UPLOAD_URL : url;
    }
}
