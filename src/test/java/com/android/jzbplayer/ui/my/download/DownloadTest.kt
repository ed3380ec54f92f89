/*
 * Drives the offline-download screens against the local backend in one test. Real downloads are
 * started through FileDownloadManager, and the test waits until every row in the app's
 * VideoDownloadInfo table has reached an end state in the downloader. It then works through the
 * downloaded list, a drama's episode list, deletion and the downloading list with its pause
 * toggle. Before that, setup hands the downloader service's binder to the in-process application
 * and points the message receiver and any existing connection at it. The helpers read the PlayerDb
 * singleton with raw SQL to see what the screens stored or removed.
 */
package com.android.jzbplayer.ui.my.download

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import com.liulishuo.filedownloader.FileDownloadServiceProxy
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.support.v7.widget.RecyclerView
import com.android.commonlibs.util.GsonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.db.PlayerDb
import com.android.jzbplayer.utils.FileDownloadManager
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.VideoInfo
import com.google.gson.JsonParser
import com.liulishuo.filedownloader.model.FileDownloadStatus
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.liulishuo.filedownloader.services.FileDownloadService
import com.tencent.liteav.demo.play.SuperPlayerView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.MessageSnapshotGate
import com.liulishuo.filedownloader.message.MessageSnapshotFlow

@RunWith(RobolectricTestRunner::class)
class DownloadTest : Screens() {
    /** The download service runs in its own process on a device; here the system hands its binder out in-process. */
    @Before
    fun bindTheDownloadService() {
        val app = RuntimeEnvironment.getApplication()
        val cls = FileDownloadService.SeparateProcessService::class.java
        // The service is created and its onBind binder is registered under its component name. Any
        // bindService call for that component then receives this binder directly.
        val binder = Robolectric.buildService(cls).create().get().onBind(Intent(app, cls))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, cls), binder)
        // In one JVM the service takes over the app side's message receiver (a singleton each process has its own of):
        // give it back, as FileDownloadTaskLauncher sets it
        MessageSnapshotFlow.getImpl().setReceiver(MessageSnapshotGate())
        // and the downloader, still bound to an earlier test's service, is connected to this one
        if (FileDownloader.getImpl().isServiceConnected) {
            // The proxy's private handler field is read by reflection and used as a
            // ServiceConnection. Calling onServiceConnected on it with the new binder moves an
            // already connected downloader over to this service.
            val guard = FileDownloadServiceProxy::class.java.getDeclaredField("handler").apply { isAccessible = true }.get(FileDownloadServiceProxy.getImpl())
            (guard as ServiceConnection).onServiceConnected(ComponentName(app, cls), binder)
        }
    }

    /**
     * Posts one form field to a backend path and reads the whole body. It maps the JSON object's
     * data member onto cls with the app's Gson. A missing body or a non-object response throws.
     */
    private fun <T> info(path: String, field: String, id: String, cls: Class<T>): T {
        val body = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + path)
                .post(FormBody.Builder().add(field, id).build()).build()).execute().body()!!.string()
        return GsonUtil.getGson().fromJson(JsonParser().parse(body).asJsonObject["data"], cls)
    }

    /** Downloads as the video screen's cache action does: videos 1, 5 and 6 (drama 1) finish; [failing] adds one whose file is gone. */
    private fun downloads(failing: Boolean = false) {
        // The failing case keeps video 4's info but points its url at gone.mp4, so its single job
        // is expected to end in error rather than complete.
        if (failing) FileDownloadManager.startDownload(info("api/video/info", "videoId", "4", VideoInfo::class.java).copy(url = backend.baseUrl() + "gone.mp4"))
        else {
            val drama = info("api/drama/info", "dramaId", "1", DramaInfo::class.java)
            FileDownloadManager.startDownload(info("api/video/info", "videoId", "1", VideoInfo::class.java))
            // Videos 5 and 6 are started together with drama 1's info, while video 1 is started on
            // its own; the list later groups the two drama videos.
            for (id in listOf("5", "6")) FileDownloadManager.startDownload(info("api/video/info", "videoId", id, VideoInfo::class.java), drama)
        }
        // The poll returns only when the table holds exactly count rows and every one of them has
        // ended. Rows kept from an earlier call therefore count toward it.
        val count = if (failing) 1 else 3
        // The limit is 40 rounds of 250 ms, about 10 seconds, before the AssertionError below.
        repeat(40) {
            settle(250)
            val db = PlayerDb.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase
            val c = db.query("SELECT downloadId, downloadPath, id FROM VideoDownloadInfo")
            val done = mutableListOf<String>()
            var n = 0
            while (c.moveToNext()) {
                n++
                val s = FileDownloadManager.getStatus(c.getInt(0), c.getString(1))
                if (s == FileDownloadStatus.completed || s == FileDownloadStatus.error) done.add(c.getString(2))
            }
            c.close()
            if (n == count && done.size == count) return
        }
        throw AssertionError("downloads did not settle")
    }

    /** Holds a finger on [row] for a long press and lifts it. */
    private fun longPress(row: View) {
        // Both events carry the same down time, so they form one gesture. The wait between them is
        // the platform long-press timeout plus a 300 ms margin, which lets the long-press fire
        // before the finger lifts.
        val down = SystemClock.uptimeMillis()
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        settle(ViewConfiguration.getLongPressTimeout() + 300L)
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
    }

    /**
     * Taps the top bar's Button whose text is empty, which toggles edit mode. The !! fails the
     * test if no such button is found.
     */
    private fun edit(a: Activity) = click(find(a.findViewById(R.id.topbar)) { it is Button && it.text.isEmpty() }!!)

    private fun stored(): List<String> {
        val c = PlayerDb.getInstance(RuntimeEnvironment.getApplication()).openHelper.readableDatabase.query("SELECT title FROM VideoDownloadInfo")
        // Yields every stored title in table order and closes the cursor once the sequence is
        // exhausted.
        return generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList().also { c.close() }
    }

    /**
     * One test for the whole Downloads area: the downloader is a JVM-wide singleton whose client stops hearing from
     * the service once a second test's application replaces the first, so the jobs run in sequence here.
     */
    @Test
    fun downloadsAreListedPlayedOfflineDeletedAndTheUnfinishedOnesShowAsDownloading() {
        downloads()
        val list = open(DownloadListActivity::class.java)
        val shown = texts(list.window.decorView)
        // The first list shows video 1's title, an episode title and 2个视频 for the drama's two
        // stored episodes.
        assertTrue(shown.toString(), shown.containsAll(listOf("免费动作片", "都市短剧 第1集", "2个视频")))
        longPress(row(list.window.decorView, "免费动作片"))
        // A long press must open only the delete dialog and start no activity. The dialog is then
        // closed with back so later taps reach the list.
        assertNull("a long press only offers 删除", nextStarted(list))
        ShadowDialog.getLatestDialog().onBackPressed()
        click(list, "免费动作片")
        val player = follow(list)
        assertTrue(player is DownloadPlayerActivity)
        // The offline player's model carries the stored title and a local file path. A file length
        // above zero shows the bytes were written.
        val model = player.findViewById<SuperPlayerView>(R.id.superPlayerView).currentSuperPlayerModel
        assertEquals("免费动作片", model.title)
        assertTrue(model.videoURL, java.io.File(model.videoURL).length() > 0)

        click(list, "2个视频")
        val episodes = follow(list)
        assertTrue(episodes is DownloadDramaListActivity)
        assertTrue(texts(episodes.window.decorView).containsAll(listOf("都市短剧 第1集", "都市短剧 第2集")))
        longPress(row(episodes.window.decorView, "都市短剧 第1集"))
        assertNull("a long press only offers 删除", nextStarted(episodes))
        ShadowDialog.getLatestDialog().onBackPressed()
        edit(episodes)
        click(episodes, "删除")
        // Deleting with nothing selected is refused with this toast.
        assertEquals("请选择你要删除的条目。", toast())
        var row: View = withText(episodes.window.decorView, "都市短剧 第2集")
        // The climb goes from the label up to the row whose parent is the RecyclerView, so the
        // checkbox is searched within episode 2's row only.
        while (row.parent !is RecyclerView) row = row.parent as View
        click(find(row) { it.id == R.id.itemCbContainer }!!)
        click(episodes, "删除")
        // Only episode 2 was removed. Sorting makes the check independent of table order.
        assertEquals(listOf("免费动作片", "都市短剧 第1集"), stored().sorted())

        // The downloads run again to restore three rows, then select-all removes every item of the
        // reopened list.
        downloads()
        val again = open(DownloadListActivity::class.java)
        edit(again)
        click(again, "删除")
        assertEquals("请选择你要删除的条目。", toast())
        click(again, "全选")
        click(again, "删除")
        assertEquals("every episode of the selected drama goes too", emptyList<String>(), stored())

        downloads(failing = true)
        val third = open(DownloadListActivity::class.java)
        // The third list shows an entry of 1个内容 with the failing video's title, and it leads to
        // the downloading list.
        assertTrue(texts(third.window.decorView).containsAll(listOf("1个内容", "我的旅行记录")))
        click(third, "我的旅行记录")
        val downloading = follow(third)
        assertTrue(downloading is DownloadingListActivity)
        assertTrue(texts(downloading.window.decorView).toString(), texts(downloading.window.decorView).containsAll(listOf("我的旅行记录", "下载失败")))
        click(downloading, "全部暂停")
        // The toggle is tapped once, and its label still reads 全部暂停 afterward.
        assertTrue("a failed download is started again", texts(downloading.window.decorView).contains("全部暂停"))

        // a download from a host that sends slowly is paused with the toggle, stays paused when the list reloads and
        // is resumed with a tap; as it completes the list reloads once more (video 3: later tests cache 1)
        val slow = MockWebServer().apply { setDispatcher(object : Dispatcher() {
            // Every request gets 3072 zero bytes throttled to 512 bytes per 500 ms. That is 6
            // chunks, so about 3 seconds, and the download is still running when the toggle pauses
            // it.
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(ByteArray(3072))).throttleBody(512, 500, TimeUnit.MILLISECONDS)
        }) }
        val url = slow.url("slow.mp4").toString()
        // Video 3 is downloaded from the throttling server instead of its own url.
        FileDownloadManager.startDownload(info("api/video/info", "videoId", "3", VideoInfo::class.java).copy(url = url))
        settle()
        click(downloading, "全部暂停")
        // The status is read straight from the downloader by url and default save path,
        // independently of the screen.
        val slowStatus = { FileDownloader.getImpl().getStatus(url, FileDownloadUtils.getDefaultSaveFilePath(url)) }
        assertEquals(FileDownloadStatus.paused, slowStatus())
        // Deleting the failed video through its long-press menu reloads the list. The slow one
        // must stay paused and be the only stored row.
        row(downloading.window.decorView, "我的旅行记录").performLongClick()
        click(downloading, "删除")
        assertEquals(listOf("高价动作大片"), stored())
        assertEquals(FileDownloadStatus.paused, slowStatus())
        // The observer count is sampled before resuming, so the later check shows the reload on
        // completion registered no extra observer.
        val observing = { ((downloading as LifecycleOwner).lifecycle as LifecycleRegistry).observerCount }
        val observers = observing()
        click(row(downloading.window.decorView, "高价动作大片"))
        var wait = 0
        // Tapping the paused row resumes it. The loop polls up to 100 times at 250 ms, about 25
        // seconds, until the finished download leaves the list.
        while (texts(downloading.window.decorView).contains("高价动作大片") && wait++ < 100) settle(250)
        assertFalse(texts(downloading.window.decorView).contains("高价动作大片"))
        assertEquals("one observer reloads the list", observers, observing())
        // Stops the throttling server so it does not outlive the test.
        slow.shutdown()
    }
}
