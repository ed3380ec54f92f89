// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp): the licence call stores the licence URL and key; logging settings are not used.
package com.tencent.rtmp;

import android.content.Context;

public class TXLiveBase {
    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
    }

    public static void setConsoleEnabled(boolean enabled) {
    }

    public static void setLogLevel(int level) {
    }

    public static String getSDKVersionStr() {
        // A fixed string, not an SDK version.
        return "stand-in";
    }
}
