/*
 * Lets the user pick one local video. On a worker thread it then extracts a first-frame cover,
 * opens VideoPublishActivity with the video and cover paths, and closes itself. publish is static
 * and is also called by TCVideoRecordActivity to hand off a finished recording.
 */
package com.android.jzbplayer.txliteav.videochoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.jzbplayer.ui.my.upload.VideoPublishActivity;
import com.android.jzbplayer.utils.AppConfig;
import com.android.jzbplayer.utils.AppUtils;
import com.blankj.utilcode.util.ImageUtils;

import java.util.List;

/**
 * 选择本地视频，生成封面后进入发布界面
 */
public class TCVideoChooseActivity extends Activity {
    private static final int REQUEST_VIDEO = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker launches only on first creation, because after recreation the pending result
        // is still delivered here and a second picker would open.
        if (savedInstanceState == null) AppUtils.INSTANCE.selectVideo(this, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a canceled pick or an empty selection finishes the activity
        // without publishing, and only the first selected path is used.
        List<String> paths = resultCode == RESULT_OK && requestCode == REQUEST_VIDEO ? AppUtils.INSTANCE.getImgPath(data) : null;
        if (paths == null || paths.isEmpty()) {
            finish();
            return;
        }
        String videoPath = paths.get(0);
        // Thumbnail extraction and JPEG saving touch the disk, so publish runs off the main
        // thread.
        new Thread(() -> publish(this, videoPath)).start();
    }

    /**
     * 截取视频首帧作为封面（失败时不带封面），打开 VideoPublishActivity 并关闭当前界面；在子线程调用
     */
    public static void publish(Activity activity, String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
        String cover = AppConfig.Companion.newImageCacheFileString();
        String coverPath = ImageUtils.save(bitmap, cover, Bitmap.CompressFormat.JPEG) ? cover : null;
        // startActivity and finish are posted back to the UI thread from the caller's worker
        // thread.
        activity.runOnUiThread(() -> {
            activity.startActivity(new Intent(activity, VideoPublishActivity.class)
                    .putExtra("path", videoPath).putExtra("coverpath", coverPath));
            activity.finish();
        });
    }
}
