// Stand-in for Umeng share (com.umeng.weixin.callback): WeChat callback entry; with no WeChat SDK there is nothing to handle, so it closes.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
