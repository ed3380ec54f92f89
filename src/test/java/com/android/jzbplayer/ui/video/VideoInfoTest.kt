/*
 * Robolectric tests of the info tab on the player screen: following the uploader or a drama's
 * owner, like and collect toggles, reporting, caching and related videos. Toggle tests press the
 * same view twice. After each press they compare the path and form posted (without the token), the
 * toast, and the resource id the view's icon was loaded from, read through Robolectric shadows.
 * The cache test hands the downloader's service an empty Binder and reads the download table on
 * another thread. The After method then unbinds the downloader.
 */
package com.android.jzbplayer.ui.video

import android.content.ComponentName
import android.os.Binder
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.jzbplayer.R
import com.android.jzbplayer.db.PlayerDb
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The 简介 tab of the player screen: uploader, like, report, cache, collect and related videos. */
@RunWith(RobolectricTestRunner::class)
class VideoInfoTest : VideoScreens() {
    /** The downloader is a JVM singleton: leave it unbound, as later tests' applications expect to find it. */
    @After
    fun unbindTheDownloader() {
        if (FileDownloader.getImpl().isServiceConnected) FileDownloader.getImpl().unBindService()
    }

    /**
     * createdFromResId is the resource id Robolectric recorded when the drawable was loaded, so
     * icons are compared by id, not by pixels.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    /**
     * compoundDrawables are ordered left, top, right, bottom, so index 1 is the icon above the
     * text.
     */
    private fun topIcon(v: TextView) = shadowOf(v.compoundDrawables[1]).createdFromResId

    @Test
    fun theUploaderIsUnfollowedAndFollowedAgain() {
        signIn()
        // Uploader 2 starts followed, shown by the highlighted icon; each press posts, shows a
        // toast and flips the icon.
        val follow = play("1").findViewById<ImageView>(R.id.actionBtn)
        assertEquals(R.mipmap.btn_focus_hl, icon(follow))
        click(follow)
        assertEquals("userId=2", sent("user/follow/toUnFollow"))
        assertEquals("已取消关注", toast())
        assertEquals(R.mipmap.btn_focus, icon(follow))
        click(follow)
        assertEquals("userId=2", sent("user/follow/toFollow"))
        assertEquals("关注成功", toast())
        assertEquals(R.mipmap.btn_focus_hl, icon(follow))
    }

    @Test
    fun aDramaHeaderFollowsItsOwnerWhicheverEpisodePlays() {
        signIn()
        // The header follows the drama's owner, user 3. After switching to episode 2, the next
        // press still targets user 3 and unfollows, so the follow state carries across episodes.
        val detail = play(dramaId = "1")
        val follow = detail.findViewById<ImageView>(R.id.actionBtn)
        click(follow)
        assertEquals("userId=3", sent("user/follow/toFollow"))
        click(detail.findViewById<View>(R.id.tvserialRv), "2")
        click(follow)
        assertEquals("userId=3", sent("user/follow/toUnFollow"))
        assertEquals(R.mipmap.btn_focus, icon(follow))
    }

    @Test
    fun aDramaThatFailsToLoadSaysSo() {
        val detail = play(dramaId = "9") // one the backend does not know
        // The failure text must appear inside the viewPager's tabs.
        assertTrue(texts(detail.findViewById<View>(R.id.viewPager)).contains("加载失败"))
    }

    @Test
    fun aLikeIsTakenBackAndGivenAgain() {
        signIn()
        // Video 1 starts liked with 2 likes. Unliking shows 1 and the default icon, and liking
        // again shows 2 and the selected icon.
        val like = play("1").findViewById<TextView>(R.id.videoLikeBtn)
        assertEquals("2", like.text.toString())
        click(like)
        assertEquals("videoId=1", sent("user/like/del"))
        assertEquals("1", like.text.toString())
        assertEquals(R.mipmap.broadcast_snap_default, topIcon(like))
        click(like)
        assertEquals("videoId=1", sent("user/like/add"))
        assertEquals("2", like.text.toString())
        assertEquals(R.mipmap.broadcast_snap_selected, topIcon(like))
    }

    @Test
    fun aReportNeedsItsText() {
        signIn()
        val detail = play("1")
        // Submitting an empty report only shows a toast; the text is then typed into the first
        // EditText of the dialog in front.
        click(detail, "举报")
        click(detail, "提交")
        assertEquals("请输入举报内容", toast())
        (find(front(detail)) { it is EditText } as EditText).setText("内容违规")
        click(detail, "提交")
        assertEquals("videoId=1&content=内容违规", sent("user/report/post"))
        assertEquals("上传成功", toast())
    }

    @Test
    fun onlyAVideoThatAllowsItIsCachedAndKept() {
        signIn()
        // Video 2 does not allow caching, so pressing 缓存 only shows a toast.
        click(play("2"), "缓存")
        assertEquals("该视频不允许缓存", toast())

        // the download service's process answers nothing here: the transfer itself is the Downloads area's (ui/my/download)
        val app = RuntimeEnvironment.getApplication()
        // Robolectric returns this Binder to any bind of that ComponentName, so binding succeeds
        // without a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), Binder())
        val detail = play("1")
        click(detail, "缓存")
        assertEquals("成功加入下载队列。", toast())
        var kept: String? = null
        // The DAO is read on a new thread that is joined before the assertion, so kept is set by
        // then.
        Thread { kept = PlayerDb.getInstance(app).videoDownloadDao().getVideoId("1") }
                .apply { start(); join() }
        assertEquals("1", kept)
        // A second press finds the stored row and asks before downloading again.
        click(detail, "缓存")
        assertTrue(texts(front(detail)).contains("该文件已下载，是否重新下载"))
    }

    @Test
    fun aVideoIsCollectedAndUncollected() {
        signIn()
        val collect = play("1").findViewById<TextView>(R.id.videoCollectBtn)
        // Saving posts the key videoId, while cancelling posts the plural key videoIds.
        click(collect)
        assertEquals("videoId=1", sent("user/collection/save"))
        assertEquals(R.mipmap.broadcast_collect_selected, topIcon(collect))
        click(collect)
        assertEquals("videoIds=1", sent("user/collection/cancel"))
        assertEquals(R.mipmap.broadcast_collect_default, topIcon(collect))
    }

    @Test
    fun aRelatedVideoOpensInANewPlayer() {
        val detail = play("1")
        // The related item is clicked by its title and must start a new VideoDetailActivity for
        // video 2 instead of reloading this one.
        click(detail.findViewById<View>(R.id.relateVideoRv), "付费喜剧片")
        val next = nextStarted(detail)!!
        assertEquals(VideoDetailActivity::class.java.name, next.component!!.className)
        assertEquals("2", next.getStringExtra("currentVideoId"))
    }
}
