/*
 * Registers the WeChat, Sina Weibo and QQ Zone keys and secrets from a ShareKey with the Umeng
 * share SDK, turns its debug mode off, and then obtains UMShareAPI for the given context.
 */
package com.android.umshare.share;

import android.content.Context;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class ShareInterface {
    public static void init(Context context, ShareKey key) {
        PlatformConfig.setWeixin(key.mWxKey, key.mWxSecret);
        //新浪微博(第三个参数为回调地址)
        PlatformConfig.setSinaWeibo(key.mSinaKey, key.mSinaSecret,
                "http://sns.whalecloud.com/sina2/callback");
        PlatformConfig.setQQZone(key.mQQKey, key.mQQSecret);
        Config.DEBUG = false;
        UMShareAPI.get(context);
    }
}
