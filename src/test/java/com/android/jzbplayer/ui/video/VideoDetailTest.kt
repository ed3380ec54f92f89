/*
 * Shared base and tests for the player screen, VideoDetailActivity. VideoScreens builds the
 * activity through an ActivityController kept in screen, so a test can later drive pause, stop and
 * destroy. Its watch helper moves the main Looper's clock, so timed player events and the posts
 * they trigger happen inside the test. VideoDetailTest checks danmu posting, the watch-history
 * reports sent on exit or on episode change, reward payment, and the ten-second limit of a paid
 * video. Each check uses the form the backend last received, the toasts shown, or the player's
 * visible state.
 */
package com.android.jzbplayer.ui.video

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.tencent.liteav.demo.play.SuperPlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** What the video tests share: opening the player screen as VideoDetailActivity.start does, and its clock. */
abstract class VideoScreens : Screens() {
    /**
     * Set by play and used when a test tears the screen down; reading it before play throws
     * UninitializedPropertyAccessException.
     */
    lateinit var screen: ActivityController<VideoDetailActivity>

    /** Opens the screen with the extras VideoDetailActivity.start puts. */
    fun play(videoId: String = "", dramaId: String = ""): VideoDetailActivity {
        val app = RuntimeEnvironment.getApplication()
        // setup takes the activity through create, start and resume; settle then lets its first
        // loads finish before the activity is returned.
        screen = Robolectric.buildActivity(VideoDetailActivity::class.java, Intent(app, VideoDetailActivity::class.java)
                .putExtra("currentVideoId", videoId).putExtra("dramaId", dramaId)).setup()
        settle()
        return screen.get()
    }

    /** Lets the stand-in player's clock run [seconds] of playback, then lets replies arrive. */
    fun watch(seconds: Long) {
        // idleFor advances the main Looper's clock by the given time and runs whatever becomes
        // due, so a 60-second watch takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        settle()
    }

    /** What the screen last posted to [path], without the token. */
    fun sent(path: String) = backend.lastForm(path)?.substringAfter("&")

    fun VideoDetailActivity.player() = findViewById<SuperPlayerView>(R.id.superPlayerView)
}

/** The player screen: a video or a drama, its danmu, tabs, rewards, watch history and the paywall. */
@RunWith(RobolectricTestRunner::class)
class VideoDetailTest : VideoScreens() {
    /**
     * The paywall is taken to be the player's first child, so charged is true while that child is
     * VISIBLE.
     */
    private fun VideoDetailActivity.charged() = player().getChildAt(0).visibility == View.VISIBLE

    @Test
    fun aVideoPlaysWithItsTabsDanmuAndWatchHistory() {
        signIn()
        val detail = play("1")
        val shown = texts(detail.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("简介", "评论  3", "免费动作片", "影视UP主")))
        // Opening the video must request its danmu list by video id.
        assertEquals("videoId=1", sent("api/video/getBarrage"))

        watch(5)
        val danmu = detail.findViewById<EditText>(R.id.danmuEdit)
        // Sending with the field empty must post nothing.
        danmu.onEditorAction(EditorInfo.IME_ACTION_SEND)
        settle()
        assertNull(backend.lastForm("user/videoBarrage/post"))
        danmu.setText("前方高能")
        danmu.onEditorAction(EditorInfo.IME_ACTION_SEND)
        settle()
        // stamped with the play clock in ms
        assertTrue(sent("user/videoBarrage/post")!!.matches(Regex("videoId=1&content=前方高能&time=[1-9]\\d*000")))

        // Tearing the screen down sends the watch history. Speed is the position in whole seconds
        // as ms, proportion lies between 0.10 and 0.99, and isEnd is 0 because the video did not
        // finish.
        screen.pause().stop().destroy()
        settle()
        assertTrue(sent("user/visit/add")!!.matches(Regex("videoId=1&speed=[1-9]\\d*000&proportion=0\\.[1-9]\\d&isEnd=0")))
    }

    @Test
    fun aDramaStartsAtItsFirstEpisodeGoesOnByItselfAndByTheSelector() {
        signIn()
        val detail = play(dramaId = "1")
        assertTrue(texts(detail.window.decorView).contains("都市爱情故事"))
        // With only dramaId given, playback starts at episode 1.
        assertEquals("都市短剧 第1集", detail.player().currentSuperPlayerModel.title)

        // Sixty seconds runs episode 1 (video 5) to its end. The report carries speed 60000,
        // proportion 1.00 and isEnd 1, and episode 2 follows without a click.
        watch(60)
        assertEquals("videoId=5&speed=60000&proportion=1.00&isEnd=1", sent("user/visit/add"))
        assertEquals("都市短剧 第2集", detail.player().currentSuperPlayerModel.title)

        // Picking 3 in the selector reports the episode being left, video 6, as unfinished, then
        // plays episode 3.
        click(detail.findViewById<View>(R.id.tvserialRv), "3")
        assertEquals("都市短剧 第3集", detail.player().currentSuperPlayerModel.title)
        assertTrue(sent("user/visit/add")!!.matches(Regex("videoId=6&speed=[1-9]\\d*000&proportion=0\\.\\d\\d&isEnd=0")))
    }

    @Test
    fun aRewardIsChosenAndPaidFromTheBalanceWhileWechatStaysUnpaid() {
        signIn()
        val detail = play("1")
        // The reward sheet lists the gifts with prices; pressing 打赏 with none chosen only shows a
        // toast.
        click(detail.findViewById<View>(R.id.rewardImgBtn))
        assertTrue(texts(front(detail)).containsAll(listOf("鲜花", "￥1.00", "火箭", "城堡")))
        click(detail, "打赏")
        assertEquals("请选择打赏金额", toast())

        click(detail, "火箭")
        click(detail, "打赏")
        // The balance button is found by its label, which carries the balance of 100.00; paying
        // posts modeId and videoId to toWallet and shows the thanks.
        click(detail, "余额支付（100.00）")
        assertEquals("modeId=2&videoId=1", sent("user/gratuity/toWallet"))
        assertEquals("谢小主赏赐，我会更加努力", toast())

        // Clearing the toasts lets the last check tell whether the WeChat path showed the thanks
        // again.
        ShadowToast.reset()
        click(detail.findViewById<View>(R.id.rewardImgBtn))
        click(detail, "火箭")
        click(detail, "打赏")
        click(detail, "微信支付")
        // The WeChat path posts the same fields plus type=1 to toPay2 and must not show the
        // thanks.
        assertEquals("modeId=2&videoId=1&type=1", sent("user/gratuity/toPay2"))
        assertTrue(toast() != "谢小主赏赐，我会更加努力")
    }

    @Test
    fun aTollVideoStopsAfterTenSecondsUntilItIsBoughtFromTheBalance() {
        signIn()
        // Video 2 plays freely at first, and the paywall appears after 10 seconds of play clock.
        val detail = play("2")
        assertTrue(!detail.charged())
        watch(10)
        assertTrue(detail.charged())

        click(detail.findViewById<View>(R.id.videoPayBtn))
        // the pay-type dialog is as wide as the library's dialogs
        assertTrue(front(detail).width >= 260 * detail.resources.displayMetrics.density)
        // WeChat posts type=1 to buy/toPay2 but leaves the paywall up two seconds later.
        click(detail, "微信支付")
        assertEquals("videoId=2&type=1", sent("user/buy/toPay2"))
        watch(2)
        assertTrue(detail.charged())

        click(detail.findViewById<View>(R.id.videoPayBtn))
        // Paying from the balance posts to toBuy and lifts the paywall at once. It stays down
        // during further play, and the pay button then only shows 已购买.
        click(detail, "余额支付（100.00）")
        assertEquals("videoId=2", sent("user/buy/toBuy"))
        assertTrue(!detail.charged())
        watch(3)
        assertTrue(!detail.charged())
        click(detail.findViewById<View>(R.id.videoPayBtn))
        assertEquals("已购买", toast())
    }
}
