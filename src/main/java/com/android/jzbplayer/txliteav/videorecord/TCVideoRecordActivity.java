/*
 * Records a video as several camera clips and keeps the clip paths in a RecordDraftMgr draft, so
 * an unfinished recording survives leaving the screen. Each capture result is copied into
 * files/record and appended to the draft, and the delete button drops the newest clip file
 * together with its draft entry. Finishing joins multiple clips into one MP4 with MediaMuxer on a
 * worker thread. It then deletes the clips, clears the draft and hands the result to
 * TCVideoChooseActivity.publish. The draft is the only list of clips, and parts() rereads it on
 * every call.
 */
package com.android.jzbplayer.txliteav.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jzbplayer.R;
import com.android.jzbplayer.txliteav.common.utils.FileUtils;
import com.android.jzbplayer.txliteav.videochoose.TCVideoChooseActivity;
import com.android.jzbplayer.txliteav.videorecord.draft.RecordDraftInfo;
import com.android.jzbplayer.txliteav.videorecord.draft.RecordDraftMgr;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分段录制：每段由相机拍摄并记入草稿（退出后可继续），完成时合成一个视频并进入发布界面
 */
public class TCVideoRecordActivity extends Activity {
    private static final int REQUEST_RECORD = 1;
    private RecordDraftMgr mDraftMgr;
    private TextView mPartText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tc_video_record_activity);
        mDraftMgr = new RecordDraftMgr(this);
        mPartText = findViewById(R.id.recordPartText);
        // The system camera app records each clip and returns its content URI to onActivityResult.
        findViewById(R.id.recordBtn).setOnClickListener(v -> startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD));
        findViewById(R.id.recordDeleteBtn).setOnClickListener(v -> deleteLastPart());
        findViewById(R.id.recordFinishBtn).setOnClickListener(v -> finishRecord());
        showParts();
    }

    /**
     * Returns clip paths in recording order, or an empty list when no draft exists, so callers
     * need no null check.
     */
    private List<String> parts() {
        List<String> paths = new ArrayList<>();
        RecordDraftInfo info = mDraftMgr.getLastDraftInfo();
        if (info != null) for (RecordDraftInfo.RecordPart part : info.getPartList()) paths.add(part.getPath());
        return paths;
    }

    private void showParts() {
        mPartText.setText("已录制" + parts().size() + "段");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled captures and results without a content URI are ignored, and nothing is added to
        // the draft.
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        File dir = new File(getFilesDir(), "record");
        dir.mkdirs();
        // The millisecond timestamp in the name keeps successive clips from overwriting one
        // another.
        File part = new File(dir, "part_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the copy, and the 8 KiB buffer is
            // reused for every chunk.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException e) {
            Toast.makeText(this, "保存录制片段失败", Toast.LENGTH_SHORT).show();
            // On a copy failure the clip is not added to the draft, so the shown count stays
            // unchanged.
            return;
        }
        // The draft is updated only after the copy completes, so it never lists a clip whose copy
        // failed.
        mDraftMgr.saveLastPart(part.getPath());
        showParts();
    }

    private void deleteLastPart() {
        List<String> paths = parts();
        if (paths.isEmpty()) return;
        // Both the file and the draft entry refer to the newest clip, which is the last list
        // element.
        FileUtils.deleteFile(paths.get(paths.size() - 1));
        mDraftMgr.deleteLastPart();
        showParts();
    }

    private void finishRecord() {
        List<String> paths = parts();
        if (paths.isEmpty()) {
            Toast.makeText(this, "请先录制视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joining and cover extraction do file and codec work on this worker thread. The paths
        // list was taken before the thread started, so it is fixed for the whole join.
        new Thread(() -> {
            String video = paths.get(0);
            // A single clip is published as it is, without copying. Only two or more clips are
            // joined into a new video_<millis>.mp4 file.
            if (paths.size() > 1) {
                video = new File(getFilesDir(), "record/video_" + System.currentTimeMillis() + ".mp4").getPath();
                try {
                    join(paths, video);
                } catch (IOException | RuntimeException e) {
                    runOnUiThread(() -> Toast.makeText(this, "视频合成失败", Toast.LENGTH_SHORT).show());
                    // On failure the clips and the draft are kept, so finishing can be tried
                    // again.
                    return;
                }
                // Clip files are removed only after a successful join, leaving just the joined
                // file.
                for (String p : paths) FileUtils.deleteFile(p);
            }
            mDraftMgr.deleteLastRecordDraft();
            // publish expects a background thread, which this already is. It starts the publish
            // screen and finishes this activity.
            TCVideoChooseActivity.publish(this, video);
        }).start();
    }

    /**
     * 按顺序拼接各片段的音视频轨道（片段编码格式相同）
     */
    private static void join(List<String> parts, String out) throws IOException {
        // Tracks are created from the first clip's formats and keyed by the MIME type before the
        // slash, so video/avc becomes video and audio/mp4a-latm becomes audio. Later clips copy
        // only tracks of a registered type, with timestamps shifted by offset so the clips play
        // back to back.
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        Map<String, Integer> tracks = new HashMap<>();
        // Each sample is read whole into this 1 MiB buffer before it is written.
        ByteBuffer buf = ByteBuffer.allocate(1 << 20);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long offset = 0;
        for (String part : parts) {
            MediaExtractor ex = new MediaExtractor();
            ex.setDataSource(part);
            long end = offset;
            // MediaMuxer accepts addTrack only before start, so all tracks come from the first
            // clip and start is called once.
            if (tracks.isEmpty()) {
                for (int t = 0; t < ex.getTrackCount(); t++) {
                    MediaFormat format = ex.getTrackFormat(t);
                    tracks.put(format.getString(MediaFormat.KEY_MIME).split("/")[0], muxer.addTrack(format));
                }
                muxer.start();
            }
            for (int t = 0; t < ex.getTrackCount(); t++) {
                // A track whose type the first clip lacked maps to null and is skipped.
                Integer track = tracks.get(ex.getTrackFormat(t).getString(MediaFormat.KEY_MIME).split("/")[0]);
                if (track == null) continue;
                ex.selectTrack(t);
                // Rewinds so the newly selected track is read from its first sample.
                ex.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                // readSampleData returns -1 after the selected track's last sample, which ends the
                // loop.
                while ((info.size = ex.readSampleData(buf, 0)) >= 0) {
                    info.offset = 0;
                    // For example, if the first clip's latest sample is at 4,980,000 µs, the
                    // second clip's offset is 5,013,000, and its sample at 0 is written at
                    // 5,013,000 µs.
                    info.presentationTimeUs = offset + ex.getSampleTime();
                    info.flags = ex.getSampleFlags();
                    muxer.writeSampleData(track, buf, info);
                    // end keeps the latest timestamp across all tracks of this clip, so the next
                    // clip starts after whichever track runs longest.
                    end = Math.max(end, info.presentationTimeUs);
                    ex.advance();
                }
                // Unselecting keeps the next track's loop from reading samples of this one.
                ex.unselectTrack(t);
            }
            ex.release();
            // Leaves a 33,000 µs gap after the clip's latest sample before the next clip begins.
            offset = end + 33000;
        }
        // stop finalizes the MP4 container, and the output is not playable until it runs.
        muxer.stop();
        muxer.release();
    }
}
