/*
 * Opens Umeng share boards or direct shares from an activity, through a single instance. Both
 * showShareBoard overloads set up the same board style: no title, no cancel button and a white
 * background. They attach text, an image and a web link, limit the platforms on offer and send the
 * results to the caller's listener.
 */
package com.android.umshare.share;

import android.app.Activity;
import android.graphics.Color;

import com.android.umshare.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * 友盟
 * 分享
 */

public class ShareUtil {
    /**
     * This is created eagerly when the class loads, and get always returns this same instance.
     */
    private static ShareUtil sShareUtil = new ShareUtil();

    public static ShareUtil get() {
        return sShareUtil;
    }

    /**
     * Version using a local drawable resId for both the image and the link thumbnail. shareTitle
     * serves as both the text and the link title. The board lists WeChat, WeChat Moments, QQ and
     * QZone.
     */
    public void showShareBoard(Activity activity, String shareTitle, String shareDes, String sharePath, int resId, UMShareListener listener) {

        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setCancelButtonVisibility(false);

        new ShareAction(activity)
                .withText(shareTitle)
                .withMedia(new UMImage(activity, resId))
                .withMedia(new UMWeb(sharePath, shareTitle,
                        shareDes, new UMImage(activity, resId)))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setCallback(listener)
                .open(config);
    }

    /**
     * Version using the image at avatarPath. The app name from resources becomes the link title,
     * and Sina Weibo is added as a fifth platform.
     */
    public void showShareBoard(Activity activity, String shareDes, String sharePath, String avatarPath, UMShareListener listener) {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setTitleVisibility(false);
        config.setShareboardBackgroundColor(Color.WHITE);
        config.setCancelButtonVisibility(false);

        new ShareAction(activity)
                .withText(shareDes)
                .withMedia(new UMImage(activity, avatarPath))
                .withMedia(new UMWeb(sharePath, activity.getString(R.string.app_name),
                        shareDes, new UMImage(activity, avatarPath)))
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(listener)
                .open(config);

    }

    /**
     * This sends the given image straight to QQ with share(), without opening a board.
     */
    public void shareSimple(Activity activity, String shareDes, UMImage image, String sharePath, UMShareListener listener) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withMedia(image)
                .setCallback(listener)
                .share();
    }
}
