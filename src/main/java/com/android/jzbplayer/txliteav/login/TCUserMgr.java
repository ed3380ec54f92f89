/*
 * Process-wide singleton holding the application context given to initContext, converted so it
 * does not retain the caller's activity.
 */
package com.android.jzbplayer.txliteav.login;

import android.content.Context;

public class TCUserMgr {
    private static final TCUserMgr INSTANCE = new TCUserMgr();
    private Context mContext;

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        mContext = context.getApplicationContext();
    }
}
