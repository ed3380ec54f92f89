/*
 * Reuses WXCallbackActivity's behaviour unchanged, declaring no members of its own.
 */
package com.android.jzbplayer.txliteav.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
