// Stand-in for PictureSelector 2.x (com.luck.picture.lib.config): media kinds and the gif check.
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static boolean isGif(String type) {
        return type != null && type.toLowerCase().startsWith("image/gif");
    }
}
