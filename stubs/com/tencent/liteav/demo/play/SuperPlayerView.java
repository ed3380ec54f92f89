// Stand-in for the SuperPlayer demo (com.tencent.liteav.demo.play): draws no video and no controls; a main-looper clock sends prepared, progress each second (ms) and end to the listener.
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.liteav.demo.play.view.TCDanmuData;
import com.tencent.liteav.demo.play.view.TCVodXuanjiView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;

public class SuperPlayerView extends FrameLayout {
    /**
     * Every clip counts as 60 000 ms long here, whatever model is played, while the real player
     * takes the duration from the media it loads.
     */
    private static final int CLIP_MS = 60000;

    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }

    public class VodController {
        public void onRequestPlayMode(int mode) {
            requestPlayMode(mode);
        }

        public void updateReplay(boolean replay) {
        }
    }

    public class VodControllerLarge extends VodController {
        public void setDanmuStatus(boolean on) {
        }

        public void setDefaultSelectedXuanji(int position) {
        }

        public void setXuanjiList(ArrayList<String> list) {
        }

        public void setXuanjiCallback(TCVodXuanjiView.Callback callback) {
        }

        public void setXuanjiViewGone() {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TXVodPlayer player;
    private final View chargeView;
    private final VodController small = new VodController();
    private final VodControllerLarge large = new VodControllerLarge();
    private PlayerViewCallback callback;
    private ITXVodPlayListener listener;
    private SuperPlayerModel model;
    private int playState;
    private int playMode = 1;
    private int progressMs;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            progressMs += 1000;
            Bundle b = new Bundle();
            b.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, progressMs);
            b.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, CLIP_MS);
            event(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress", b);
            if (progressMs >= CLIP_MS) {
                playState = 0;
                event(TXLiveConstants.PLAY_EVT_PLAY_END, "end", new Bundle());
            } else if (playState == 1) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        player = new TXVodPlayer(context);
        chargeView = new View(context);
        chargeView.setBackgroundColor(0xCC333333);
        chargeView.setVisibility(GONE);
        addView(chargeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void event(int event, String msg, Bundle b) {
        b.putString(TXLiveConstants.EVT_MSG, msg);
        if (listener != null) listener.onPlayEvent(player, event, b);
    }

    /**
     * Only stores the model and never opens its videoURL or draws anything, yet sends prepared at
     * once and progress every second, unlike the real view, which fires these events as the stream
     * actually loads and plays.
     */
    public void playWithMode(SuperPlayerModel model) {
        handler.removeCallbacks(tick);
        chargeView.setVisibility(GONE);
        this.model = model;
        progressMs = 0;
        playState = 1;
        event(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, "prepared", new Bundle());
        handler.postDelayed(tick, 1000);
    }

    public SuperPlayerModel getCurrentSuperPlayerModel() {
        return model;
    }

    public void onResume() {
        handler.removeCallbacks(tick);
        if (playState == 1) handler.postDelayed(tick, 1000);
    }

    public void onPause() {
        handler.removeCallbacks(tick);
    }

    public void release() {
        handler.removeCallbacks(tick);
    }

    public void resetPlayer() {
        handler.removeCallbacks(tick);
        chargeView.setVisibility(GONE);
        model = null;
        playState = 0;
        progressMs = 0;
    }

    public int getPlayState() {
        return playState;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void requestPlayMode(int mode) {
        if (mode == playMode) return;
        playMode = mode;
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(mode == 2
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullScreen(mode == 2);
        if (callback != null) {
            if (mode == 2) callback.hideViews();
            else callback.showViews();
        }
    }

    public void fullScreen(boolean full) {
        if (!(getContext() instanceof Activity)) return;
        if (full) ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        this.callback = callback;
    }

    public void setPlayerListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void onRewardClickListener(View.OnClickListener listener) {
    }

    public void setTitleTopGone(boolean gone) {
    }

    public void setDanmukuGone(boolean gone) {
    }

    public void setRewardGone(boolean gone) {
    }

    public void showCharge() {
        chargeView.setVisibility(VISIBLE);
        handler.removeCallbacks(tick);
        if (playState == 1) playState = 2;
    }

    public void hideChargeView() {
        chargeView.setVisibility(GONE);
        if (playState == 2) {
            playState = 1;
            handler.postDelayed(tick, 1000);
        }
    }

    public void setDanmuData(List<TCDanmuData> data) {
    }

    public void addDanmu(String content) {
    }

    public VodController getmVodController() {
        return playMode == 2 ? large : small;
    }

    public VodController getmVodControllerSmall() {
        return small;
    }

    public VodControllerLarge getmVodControllerLarge() {
        return large;
    }
}
