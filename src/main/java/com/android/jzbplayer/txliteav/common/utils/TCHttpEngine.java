/*
 * Holds one process-wide OkHttpClient, so every caller of getClient shares the same connection
 * pool and dispatcher threads.
 */
package com.android.jzbplayer.txliteav.common.utils;

import android.content.Context;

import okhttp3.OkHttpClient;

public class TCHttpEngine {
    private static final TCHttpEngine INSTANCE = new TCHttpEngine();
    private final OkHttpClient mClient = new OkHttpClient();
    private Context mContext;

    public static TCHttpEngine getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        // Converting to the application context keeps the singleton from retaining an activity.
        mContext = context.getApplicationContext();
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
