// Stand-in for blankj utilcode (com.blankj.utilcode.util): file size and deletion.
package com.blankj.utilcode.util;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    public static String getFileSize(String filePath) {
        if (filePath == null || filePath.isEmpty()) return "";
        File file = new File(filePath);
        if (!file.exists()) return "";
        return formatSize(sizeOf(file));
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) return String.format(Locale.getDefault(), "%.3fB", (double) bytes);
        if (bytes < 1048576) return String.format(Locale.getDefault(), "%.3fKB", bytes / 1024d);
        if (bytes < 1073741824) return String.format(Locale.getDefault(), "%.3fMB", bytes / 1048576d);
        return String.format(Locale.getDefault(), "%.3fGB", bytes / 1073741824d);
    }

    public static boolean delete(String filePath) {
        if (filePath == null || filePath.isEmpty()) return false;
        File file = new File(filePath);
        if (!file.exists()) return true;
        return file.isDirectory() ? deleteDir(file) : file.delete();
    }

    public static boolean deleteDir(File dir) {
        if (dir == null) return false;
        if (!dir.exists()) return true;
        if (!dir.isDirectory()) return false;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory() ? !deleteDir(child) : !child.delete()) return false;
            }
        }
        return dir.delete();
    }
}
