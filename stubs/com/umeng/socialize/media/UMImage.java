// Stand-in for Umeng share (com.umeng.socialize.media): an image to share, from a resource or a url/path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String urlOrPath) {
        source = urlOrPath;
    }

    @Override
    public String toString() {
        return "UMImage(" + source + ")";
    }
}
