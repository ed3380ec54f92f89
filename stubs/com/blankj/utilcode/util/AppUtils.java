// Stand-in for blankj utilcode (com.blankj.utilcode.util): this app's version from the PackageManager.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppUtils {
    private static PackageInfo packageInfo() throws PackageManager.NameNotFoundException {
        Context context = Utils.getApp();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getAppVersionCode() {
        try {
            return packageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getAppVersionName() {
        try {
            String name = packageInfo().versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
