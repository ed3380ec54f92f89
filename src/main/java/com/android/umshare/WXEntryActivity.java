package com.android.umshare;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * wx回调配置
 */

public class WXEntryActivity extends WXCallbackActivity {

}
