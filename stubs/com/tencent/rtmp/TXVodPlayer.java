// Stand-in for the Tencent LiteAV SDK (com.tencent.rtmp): the VOD player handle passed with play events; it decodes and renders nothing.
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    public TXVodPlayer(Context context) {
    }
}
