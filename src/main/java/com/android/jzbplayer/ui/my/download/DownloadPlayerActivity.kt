/*
 * Plays one downloaded video from its stored local path. Callers open it through start, which puts
 * the VideoDownloadInfo into the intent as a serializable extra. initUI reads that extra back,
 * sets up the player view and global player settings, then hands the title, path and image to the
 * player. The lifecycle and back-press overrides forward resume, pause, release and play-mode
 * changes to the player, and skip some of them while it reports play mode 3.
 */
package com.android.jzbplayer.ui.my.download

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_PORTRAIT

import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.vo.VideoDownloadInfo
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView

import kotlinx.android.synthetic.main.download_player_activity.*

class DownloadPlayerActivity : BasePlayerActivity() {
    // Set in initUI from the intent extra; lateinit, so any use before initUI runs throws.
    private lateinit var videoDownloadInfo: VideoDownloadInfo

    override fun getLayoutId(): Int {
        return R.layout.download_player_activity
    }

    override fun initData() {

    }

    override fun initUI() {
        // Throws if the activity was started without the extra, so launch it through start.
        videoDownloadInfo = intent!!.getSerializableExtra(EXTRA_DATA) as VideoDownloadInfo
        initVideoPlayer()
        setVideoPlayerData()
    }

    override fun useRootLayout(): Boolean {
        return false
    }

    private fun initVideoPlayer() {
        superPlayerView.setDanmukuGone(false)
        superPlayerView.setRewardGone(false)
        superPlayerView.setPlayerViewCallback(object : SuperPlayerView.PlayerViewCallback {
            override fun showViews() {
            }

            override fun hideViews() {
            }

            override fun onQuit(playMode: Int) {
                superPlayerView.resetPlayer()
                popBack()
            }
        })
        // The settings are applied to the object getInstance returns; initVideoPlayer runs before
        // setVideoPlayerData, so they are in place before playWithMode is called.
        val mGlobalConfig = SuperPlayerGlobalConfig.getInstance()
        mGlobalConfig.enableFloatWindow = false
        mGlobalConfig.maxCacheItem = 5
        mGlobalConfig.enableHWAcceleration = true
        mGlobalConfig.renderMode = 1
    }

    private fun setVideoPlayerData() {
        val model = SuperPlayerModel()
        model.title = videoDownloadInfo.title
        // The local download path is passed as the video URL, so playback reads the file already
        // on disk.
        model.videoURL = videoDownloadInfo.downloadPath
        model.placeholderImage = videoDownloadInfo.img
        superPlayerView.playWithMode(model)
    }

    override fun onResume() {
        super.onResume()
        if (superPlayerView.playState == 1) {
            superPlayerView.onResume()
            // Leave floating mode when returning to the screen
            if (superPlayerView.playMode == 3) {
                superPlayerView.requestPlayMode(1)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (superPlayerView.playMode != 3) {
            superPlayerView.onPause()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Portrait requests mode 1, and every other case requests mode 2; a null configuration
        // also falls to the else branch.
        if (newConfig != null && newConfig.orientation == ORIENTATION_PORTRAIT) {
            superPlayerView.getmVodController().onRequestPlayMode(1)
        } else {
            superPlayerView.getmVodController().onRequestPlayMode(2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        superPlayerView.release()
        if (superPlayerView.playMode != 3) {
            superPlayerView.resetPlayer()
        }
    }

    override fun onBackPressedSupport() {
        // Back from mode 2 switches to mode 1 and keeps the activity open; only from other modes
        // does it close.
        if (superPlayerView.playMode == 2) {
            superPlayerView.requestPlayMode(1)
        } else {
            super.onBackPressedSupport()
        }
    }

    companion object {
        private const val EXTRA_DATA = "info";
        fun start(context: Context, videoDownloadInfo: VideoDownloadInfo) {
            val starter = Intent(context, DownloadPlayerActivity::class.java)
                .putExtra(EXTRA_DATA, videoDownloadInfo)
            context.startActivity(starter)
        }
    }
}
