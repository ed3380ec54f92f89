// Stand-in for the SuperPlayer demo (com.tencent.liteav.demo.play.view): holds the episode-choice callback type.
package com.tencent.liteav.demo.play.view;

public class TCVodXuanjiView {
    public interface Callback {
        void onXuanjiSelect(int position);
    }
}
