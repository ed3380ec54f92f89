// Stand-in for blankj utilcode (com.blankj.utilcode.util): holds the application context for the other utils.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    static Application getApp() {
        // The running application comes first: a host that starts several applications in one
        // process (Robolectric, one per test) leaves the one given to init() stale.
        try {
            Application current = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (current != null) return current;
        } catch (Exception ignored) {
        }
        if (app == null) throw new IllegalStateException("Utils not initialised; call Utils.init(Application)");
        return app;
    }
}
