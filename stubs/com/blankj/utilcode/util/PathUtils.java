// Stand-in for blankj utilcode (com.blankj.utilcode.util): app and external storage paths ("" when unavailable).
package com.blankj.utilcode.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class PathUtils {
    private static String path(File file) {
        return file == null ? "" : file.getAbsolutePath();
    }

    private static boolean externalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getInternalAppDataPath() {
        Context context = Utils.getApp();
        return Build.VERSION.SDK_INT >= 24 ? path(context.getDataDir()) : context.getApplicationInfo().dataDir;
    }

    public static String getInternalAppCodeCacheDir() {
        Context context = Utils.getApp();
        return Build.VERSION.SDK_INT >= 21 ? path(context.getCodeCacheDir()) : context.getApplicationInfo().dataDir + "/code_cache";
    }

    public static String getInternalAppFilesPath() {
        return path(Utils.getApp().getFilesDir());
    }

    public static String getExternalPicturesPath() {
        return externalMounted() ? path(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)) : "";
    }

    public static String getExternalAppCachePath() {
        return externalMounted() ? path(Utils.getApp().getExternalCacheDir()) : "";
    }

    public static String getExternalAppPicturesPath() {
        return externalMounted() ? path(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_PICTURES)) : "";
    }

    public static String getExternalAppDownloadPath() {
        return externalMounted() ? path(Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) : "";
    }
}
