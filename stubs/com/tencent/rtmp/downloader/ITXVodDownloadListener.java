// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.downloader): download callbacks.
package com.tencent.rtmp.downloader;

public interface ITXVodDownloadListener {
    void onDownloadStart(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadStop(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int code, String message);

    int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String keyUrl, byte[] keyData);
}
