// Stand-in for Umeng share (com.umeng.socialize): the share board lists the platforms; a share is logged and reported to the listener (no network).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private String text;
    private final List<Object> media = new ArrayList<>();
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media.add(web);
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Shows a plain AlertDialog list of platform names rather than Umeng's share board panel of
     * platform icons.
     */
    public void open(ShareBoardConfig config) {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].name();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> deliver(displayList[which]));
        if (config.titleVisible) builder.setTitle("Share");
        if (config.cancelButtonVisible) builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.show();
        if (config.backgroundColor != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(config.backgroundColor));
    }

    public void share() {
        deliver(platform);
    }

    /**
     * Sends onStart and then onResult at once without opening any platform app, so onError and
     * onCancel never come, unlike Umeng, which reports the outcome the platform returns.
     */
    private void deliver(SHARE_MEDIA to) {
        callback.onStart(to);
        Log.i("ShareAction", "share to " + to + ": text=" + text + ", media=" + media);
        callback.onResult(to);
    }
}
