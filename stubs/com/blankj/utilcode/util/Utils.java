// Stand-in for blankj utilcode (com.blankj.utilcode.util): holds the application context for the other utils.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("Utils not initialised; call Utils.init(Application)", e);
            }
        }
        return app;
    }
}
