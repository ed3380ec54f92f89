// Stand-in for PictureSelector 2.x (com.luck.picture.lib.tools): clears the folder the picker keeps camera shots in.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {
    public static void deleteCacheDirFile(Context context) {
        File[] files = new File(context.getCacheDir(), "picture_selector").listFiles();
        if (files == null) return;
        for (File f : files) f.delete();
    }
}
