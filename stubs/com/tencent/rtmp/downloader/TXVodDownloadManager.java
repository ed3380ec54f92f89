// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp.downloader): copies the URL's bytes into a file under the download path on a thread, reporting to the listener on the main looper.
package com.tencent.rtmp.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class TXVodDownloadManager {
    private static final TXVodDownloadManager INSTANCE = new TXVodDownloadManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String downloadPath;
    private ITXVodDownloadListener listener;

    public static TXVodDownloadManager getInstance() {
        return INSTANCE;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String path) {
        downloadPath = path;
    }

    public void setListener(ITXVodDownloadListener listener) {
        this.listener = listener;
    }

    public TXVodDownloadMediaInfo startDownloadUrl(String url) {
        File dir = new File(downloadPath);
        dir.mkdirs();
        TXVodDownloadMediaInfo info = new TXVodDownloadMediaInfo(url,
                new File(dir, Integer.toHexString(url.hashCode()) + "_" + System.currentTimeMillis()).getPath());
        new Thread(() -> download(info)).start();
        return info;
    }

    public void stopDownload(TXVodDownloadMediaInfo info) {
        info.stopped = true;
    }

    public boolean deleteDownloadFile(String path) {
        return new File(path).delete();
    }

    /**
     * Saves the response body as it comes, so an HLS URL yields only the playlist file and
     * hlsKeyVerify is never called, whereas the SDK fetches the stream's segments for offline
     * play.
     */
    private void download(TXVodDownloadMediaInfo info) {
        report(0, info, null);
        try {
            URLConnection connection = new URL(info.url).openConnection();
            info.size = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(info.playPath)) {
                byte[] buf = new byte[8192];
                long lastReport = 0;
                int n;
                while (!info.stopped && (n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    info.downloadSize += n;
                    if (System.currentTimeMillis() - lastReport > 500) {
                        lastReport = System.currentTimeMillis();
                        report(1, info, null);
                    }
                }
            }
            report(info.stopped ? 2 : 3, info, null);
        } catch (IOException e) {
            report(4, info, e.getMessage());
        }
    }

    private void report(int what, TXVodDownloadMediaInfo info, String message) {
        main.post(() -> {
            if (listener == null) return;
            switch (what) {
                case 0: listener.onDownloadStart(info); break;
                case 1: listener.onDownloadProgress(info); break;
                case 2: listener.onDownloadStop(info); break;
                case 3: listener.onDownloadFinish(info); break;
                // Every failure arrives with code -1 and the exception message here, while the SDK
                // passes its own error codes.
                default: listener.onDownloadError(info, -1, message);
            }
        });
    }
}
