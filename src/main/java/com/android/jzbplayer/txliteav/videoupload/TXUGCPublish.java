/*
 * Uploads a video, and a cover when one is given, as a single multipart POST. The target is
 * TCConfigManager.getVodUploadUrl and the client is the shared TCHttpEngine one. The body is
 * wrapped in ProgressBody, which counts bytes as OkHttp writes them and reports progress whenever
 * the whole percentage changes. Progress and the final TXPublishResult are both posted to the main
 * thread and go to whichever listener is set at that moment. Only the most recent call is kept, so
 * canclePublish cancels that one.
 */
package com.android.jzbplayer.txliteav.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.jzbplayer.txliteav.common.utils.TCHttpEngine;
import com.android.jzbplayer.txliteav.config.TCConfigManager;
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.ITXVideoPublishListener;
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishParam;
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 上传视频与封面到点播上传地址（TCConfigManager.getVodUploadUrl），回调在主线程
 */
public class TXUGCPublish {
    /**
     * Bound to the main looper so listener callbacks run on the UI thread, although OkHttp calls
     * back on its own threads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVideoPublishListener mListener;
    private Call mCall;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(ITXVideoPublishListener listener) {
        mListener = listener;
    }

    public int publishVideo(TXPublishParam param) {
        File video = new File(param.videoPath);
        // A null signature is sent as an empty field, so the part is always present.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("signature", param.signature == null ? "" : param.signature)
                .addFormDataPart("video", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video));
        if (param.coverPath != null) {
            File cover = new File(param.coverPath);
            builder.addFormDataPart("cover", cover.getName(), RequestBody.create(MediaType.parse("image/jpeg"), cover));
        }
        // The upload address is read at call time, so a changed setting applies to the next
        // upload.
        Request request = new Request.Builder().url(TCConfigManager.getVodUploadUrl())
                .post(new ProgressBody(builder.build())).build();
        mCall = TCHttpEngine.getInstance().getClient().newCall(request);
        // enqueue runs the upload asynchronously. publishVideo returns 0 right away, and the
        // outcome arrives only through the listener.
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A canceled upload reports nothing. Other failures report retCode -1 with the
                // exception text.
                if (!call.isCanceled()) complete(failure(-1, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                TXPublishResult result = null;
                try {
                    // The body is parsed whatever the HTTP status. An empty body makes Gson return
                    // null and malformed JSON throws, and both cases fall back to a failure
                    // result.
                    result = new Gson().fromJson(body, TXPublishResult.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // For example, a 502 with an empty body yields retCode 502 and descMsg "HTTP 502
                // ".
                complete(result != null ? result : failure(response.code(), "HTTP " + response.code() + " " + body));
            }
        });
        return 0;
    }

    public void canclePublish() {
        if (mCall != null) mCall.cancel();
    }

    /**
     * Builds a result that carries only an error code and message, with the id and URL fields left
     * null.
     */
    private static TXPublishResult failure(int code, String msg) {
        TXPublishResult result = new TXPublishResult();
        result.retCode = code;
        result.descMsg = msg;
        return result;
    }

    private void complete(TXPublishResult result) {
        // The listener is read when the posted task runs, so one set or cleared after the request
        // still takes effect.
        mHandler.post(() -> {
            if (mListener != null) mListener.onPublishComplete(result);
        });
    }

    /**
     * Passes type and length through from the wrapped multipart body and only intercepts writing
     * to count bytes.
     */
    private class ProgressBody extends RequestBody {
        private final RequestBody mBody;

        ProgressBody(RequestBody body) {
            mBody = body;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            // Passing the real length through lets OkHttp send a Content-Length header and gives
            // the percentage its total.
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            // A new counting sink is made on each writeTo call, so a retried request counts again
            // from zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;
                private long lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final long done = written;
                    // Posts only when the integer percentage changes, giving at most 101 posts per
                    // upload. With a total of 2,000,000 the first write posts 0%, and the next
                    // post comes at 20,000 bytes with 1%.
                    if (done * 100 / total == lastPercent) return;
                    lastPercent = done * 100 / total;
                    mHandler.post(() -> {
                        if (mListener != null) mListener.onPublishProgress(done, total);
                    });
                }
            });
            mBody.writeTo(counting);
            // Okio.buffer holds written data, and flushing pushes the rest through the counter to
            // the network sink so the final bytes and the last progress report are not lost.
            counting.flush();
        }
    }
}
