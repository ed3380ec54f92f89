// Stand-in for the SuperPlayer demo (com.tencent.liteav.demo.play.view): one danmaku line and its time in ms.
package com.tencent.liteav.demo.play.view;

public class TCDanmuData {
    public final String content;
    public final int time;

    public TCDanmuData(String content, int time) {
        this.content = content;
        this.time = time;
    }
}
