// Stand-in for blankj utilcode (com.blankj.utilcode.constant): memory size units in bytes.
package com.blankj.utilcode.constant;

public final class MemoryConstants {
    public static final int MB = 1048576;
}
