// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.downloader): one download task (source URL, file path, sizes).
package com.tencent.rtmp.downloader;

public class TXVodDownloadMediaInfo {
    final String url;
    final String playPath;
    volatile int size;
    volatile int downloadSize;
    volatile boolean stopped;

    TXVodDownloadMediaInfo(String url, String playPath) {
        this.url = url;
        this.playPath = playPath;
    }

    public String getUrl() {
        return url;
    }

    public int getSize() {
        return size;
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getDownloadSize() {
        return downloadSize;
    }
}
