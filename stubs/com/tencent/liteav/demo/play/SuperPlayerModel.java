// Stand-in for the SuperPlayer demo (com.tencent.liteav.demo.play): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String videoURL;
    public String placeholderImage;
    public String title;
}
