/*
 * Thin helper for deleting a file by its path.
 */
package com.android.jzbplayer.txliteav.common.utils;

import java.io.File;

public class FileUtils {
    public static boolean deleteFile(String path) {
        // Returns false when the path is missing or cannot be removed, and a non-empty directory
        // is not deleted.
        return new File(path).delete();
    }
}
