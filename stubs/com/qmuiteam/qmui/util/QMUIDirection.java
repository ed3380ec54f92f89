// Stand-in for QMUI 1.x (com.qmuiteam.qmui.util): slide directions for QMUIViewHelper.
package com.qmuiteam.qmui.util;

public enum QMUIDirection {
    LEFT_TO_RIGHT, TOP_TO_BOTTOM, RIGHT_TO_LEFT, BOTTOM_TO_TOP
}
