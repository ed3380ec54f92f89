/*
 * Data types exchanged with TXUGCPublish: the listener for progress and completion, the input
 * paths with the signature, and the upload result.
 */
package com.android.jzbplayer.txliteav.videoupload;

public class TXUGCPublishTypeDef {

    public interface ITXVideoPublishListener {
        /**
         * Called on the main thread with the bytes sent so far and the whole request length, which
         * also counts the form fields around the video.
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        /**
         * Optional, and when null no cover part is uploaded.
         */
        public String coverPath;
    }

    /**
     * retCode 为 0 表示上传成功
     */
    public static class TXPublishResult {
        /**
         * TXUGCPublish sets -1 for network failures, or the HTTP status code when the response
         * body cannot be parsed.
         */
        public int retCode;
        public String descMsg = "";
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
