// Stand-in for blankj utilcode (com.blankj.utilcode.util): unit conversion.
package com.blankj.utilcode.util;

public final class ConvertUtils {
    public static double byte2MemorySize(long byteSize, int unit) {
        if (byteSize < 0) return -1;
        return (double) byteSize / unit;
    }
}
