/*
 * Drives the 发现 tab of home and its post screens against the Backend server: category feeds,
 * likes, image preview, post detail with comments and paging, and publishing with images or a
 * video. Feeds are reached through fragments: the HomeMainFragment in MainActivity, its child
 * DiscoveryMainFragment, then the child fragment whose Category argument has the wanted name; that
 * child's view holds the feed RecyclerView. Results are read from shown texts, toasts, the
 * BaseQuickAdapter's data and backend.lastForm. Choosing media is simulated by answering the
 * started intent with receiveResult, so no picker runs.
 */
package com.android.jzbplayer.ui.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.home.discovery.DiscoveryDetailActivity
import com.android.jzbplayer.ui.home.discovery.DiscoveryMainFragment
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishActivity
import com.android.jzbplayer.ui.home.discovery.DiscoverySelectTypeActivity
import com.android.jzbplayer.ui.image.UIImagePreviewActivity
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.CommentItem
import com.android.jzbplayer.vo.DiscoveryItem
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever

@RunWith(RobolectricTestRunner::class)
class DiscoveryTest : Screens() {
    /**
     * filterNotNull keeps null entries of the manager's list out of the searches below.
     */
    private fun Fragment.children(): List<Fragment> = childFragmentManager.fragments.filterNotNull()

    /** The feed of the discovery tab [title], opening the 发现 tab of home first. */
    private fun feed(main: Activity, title: String): View {
        // first throws if MainActivity holds no HomeMainFragment.
        val home = (main as MainActivity).supportFragmentManager.fragments.first { it is HomeMainFragment }
        val discovery = home.children().first { it is DiscoveryMainFragment }
        // the first test of a run may take longer than one settle() to get the categories
        for (i in 0..3) discovery.children().firstOrNull { (it.arguments!!.getSerializable("data") as Category).name == title }
                ?.let { return it.view!! } ?: settle()
        // Reached only when all four tries (i in 0..3) find no tab whose "data" Category has this
        // name. A settle() runs after each failed try.
        throw AssertionError("no discovery tab $title")
    }

    /**
     * This is the adapter's whole data, including rows that are not laid out.
     */
    private fun posts(feed: View) = (feed.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data

    /**
     * Counts laid-out children of the RecyclerView, which need not match adapter positions once
     * the list scrolls.
     */
    private fun row(feed: View, i: Int): View = feed.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i)

    @Test
    fun theDiscoveryTabListsPostsByCategoryLikesOnceAndPreviewsImages() {
        signIn()
        val main = open(MainActivity::class.java)
        click(main, "发现")
        val latest = feed(main, "最新")
        assertTrue(texts(latest).containsAll(listOf("这部动作片节奏很好", "拍摄花絮")))
        click(main, "影评")
        assertEquals(listOf("这部动作片节奏很好", "测试用户的第一条动态"), texts(feed(main, "影评")).filter { it.length > 6 })

        click(row(latest, 0).findViewById(R.id.likeText))
        // Liking row 0 shows 已点赞 and sends no like request, so the form for user/mood/like stays
        // null.
        assertEquals("已点赞", toast())
        assertEquals(null, backend.lastForm("user/mood/like"))
        val video = row(latest, 1).findViewById<TextView>(R.id.likeText)
        click(video)
        // Row 1's like is sent with moodId=2, and its count then shows 1.
        assertTrue(backend.lastForm("user/mood/like")!!.endsWith("moodId=2"))
        assertEquals("1", row(latest, 1).findViewById<TextView>(R.id.likeText).text.toString())

        // Tapping row 0's second image opens the preview on index 1 of its two images.
        click(row(latest, 0).findViewById<RecyclerView>(R.id.imgRv).getChildAt(1))
        val preview = follow(main)
        assertTrue(preview is UIImagePreviewActivity)
        val pager = preview.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun aPostShowsItsCommentsAndTakesALikeAndAComment() {
        signIn()
        val main = open(MainActivity::class.java)
        click(main, "发现")
        click(row(feed(main, "最新"), 0))
        val liked = follow(main)
        // The first post's detail shows its count 1赞 and two comment texts.
        assertTrue(texts(liked.window.decorView).containsAll(listOf("这部动作片节奏很好", "1赞", "同感", "谢谢支持")))
        click(liked.findViewById(R.id.likeBtn))
        assertEquals("已点赞", toast())

        click(main, "影评")
        // Row 1 of the 影评 feed is post 3, which has no likes and no replies yet.
        click(row(feed(main, "影评"), 1))
        val detail = follow(main)
        assertTrue(detail is DiscoveryDetailActivity)
        assertTrue(texts(detail.window.decorView).containsAll(listOf("测试用户的第一条动态", "0赞", "暂无回复")))
        click(detail.findViewById(R.id.likeBtn))
        assertTrue(backend.lastForm("user/mood/like")!!.endsWith("moodId=3"))
        assertTrue(texts(detail.window.decorView).contains("1赞"))

        click(detail.findViewById(R.id.commentLayout))
        // front() returns the comment dialog's decor view, and sending it empty only shows 请输入内容.
        click(front(detail).findViewById(R.id.searchBtn))
        assertEquals("请输入内容", toast())
        front(detail).findViewById<EditText>(R.id.searchEdit).setText("好片")
        click(front(detail).findViewById(R.id.searchBtn))
        // The comment form ends with moodId, an empty toUserId and the content, and the new text
        // appears in the detail.
        assertTrue(backend.lastForm("user/mood/comment")!!.endsWith("moodId=3&toUserId=&content=好片"))
        assertTrue(texts(detail.window.decorView).contains("好片"))
    }

    @Test
    fun pullingUpUnderAPostsFirstPageOfCommentsAddsTheNextPageBelowIt() {
        // Posts 21 comments straight to the server over OkHttp, one more than the first page
        // holds.
        repeat(21) { n ->
            OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "user/mood/comment").post(FormBody.Builder()
                .add("token", "test-token-1").add("moodId", "3").add("content", "评论$n").build()).build()).execute().close()
        }
        val detail = open(DiscoveryDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DiscoveryDetailActivity::class.java).putExtra("id", "3"))
        // Only the first 20 comments load when the detail opens.
        assertEquals(20, posts(detail.window.decorView).size)
        // Scrolling to the bottom puts the pull-up footer in reach. The touch sequence below then
        // drags up from y 400 to y 50.
        detail.findViewById<NestedScrollView>(R.id.scrollView).run { scrollTo(0, getChildAt(0).height) }
        val pull = detail.findViewById<View>(R.id.refreshLayout)
        listOf(MotionEvent.ACTION_DOWN to 400f, MotionEvent.ACTION_MOVE to 350f, MotionEvent.ACTION_MOVE to 50f, MotionEvent.ACTION_UP to 50f)
            .forEach { (action, y) -> pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0)) }
        settle()
        // After the load, all 21 comments are expected newest first, from 评论20 down to 评论0.
        assertEquals((20 downTo 0).map { "评论$it" }, posts(detail.window.decorView).map { (it as CommentItem).content })

        backend.shutdown() // a pull without network ends, so the next pull starts
        // The second autoRefresh returning true shows that the first, failed pull had ended.
        detail.findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { autoRefresh(); settle(); assertTrue(autoRefresh()) }
    }

    @Test
    fun aVideoPostWhoseUploadFailedIsUploadedAgainOnTheNextTap() {
        signIn()
        val pub = open(DiscoveryPublishActivity::class.java)
        click(pub.findViewById(R.id.chooseTypeBtn))
        // The category result is handed to the publish screen directly instead of running the
        // chooser.
        shadowOf(pub).receiveResult(nextStarted(pub)!!, Activity.RESULT_OK, Intent().putExtra("data", Category("1", "影评")))
        val publish = pub.findViewById<ViewGroup>(R.id.publishView)
        (find(publish) { it is EditText } as EditText).setText("新视频")
        val grid = find(publish) { it is GridView } as GridView
        // The first grid cell opens the media choice. 视频 then starts the picker whose intent is
        // answered below.
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        click(pub, "视频")
        // A 2048-byte temp file with faked width 16, height 9 and duration 2000 ms, plus a frame
        // at 1 s, lets the app read the clip without real video data.
        val clip = File.createTempFile("clip", ".mp4").apply { writeBytes(ByteArray(2048)) }
        mapOf(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH to "16", MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT to "9",
            MediaMetadataRetriever.METADATA_KEY_DURATION to "2000").forEach { (k, v) -> ShadowMediaMetadataRetriever.addMetadata(clip.path, k, v) }
        ShadowMediaMetadataRetriever.addFrame(clip.path, 1000000, Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888))
        shadowOf(pub).receiveResult(nextStarted(pub)!!, Activity.RESULT_OK,
            Intent().putExtra("picture_selector_result", arrayListOf(LocalMedia(clip.path, "video/mp4"))))
        settle()

        val cloud = SPUtils.getInstance().getString("vod_upload_url")
        // The working upload URL is kept in cloud so it can be restored after the failing tap.
        SPUtils.getInstance().put("vod_upload_url", backend.baseUrl() + "vod/gone") // the cloud answers 404
        click(pub, "发布")
        // The failed upload shows "HTTP 404 " with a trailing space, and no progress dialog
        // remains in front.
        assertEquals("HTTP 404 ", toast())
        assertTrue(front(pub) === pub.window.decorView) // no progress dialog left
        SPUtils.getInstance().put("vod_upload_url", cloud)
        click(pub, "发布")
        assertEquals("发布成功", toast())
        // On the second tap, the sent form carries a video URL that ends in _clip.
        assertTrue(Regex("content=新视频&imgs=&videoUrl=http\\S+_clip").containsMatchIn(backend.lastForm("user/mood/add")!!))
    }

    @Test
    fun publishingChecksItsFieldsThenPostsTheChosenImagesAndTheFeedReloads() {
        signIn()
        val main = open(MainActivity::class.java)
        click(main, "发现")
        val latest = feed(main, "最新")
        click(latest.findViewById(R.id.publishBtn))
        val pub = follow(main)
        assertTrue(pub is DiscoveryPublishActivity)
        // The fields are checked in order: category first, then content, then media. Each missing
        // one shows its own toast.
        click(pub, "发布")
        assertEquals("请选择分类", toast())
        click(pub.findViewById(R.id.chooseTypeBtn))
        val choose = nextStarted(pub)!!
        // The chooser is opened with the publish screen's own intent, and its result code and
        // intent are passed back by hand.
        val select = open(DiscoverySelectTypeActivity::class.java, choose)
        click(select, "影评")
        shadowOf(pub).receiveResult(choose, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertTrue(texts(pub.window.decorView).contains("已选择：影评"))
        click(pub, "发布")
        assertEquals("请输入内容", toast())
        val publish = pub.findViewById<ViewGroup>(R.id.publishView)
        (find(publish) { it is EditText } as EditText).setText("新动态")
        click(pub, "发布")
        assertEquals("请上传图片或视频", toast())

        val grid = find(publish) { it is GridView } as GridView
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        click(pub, "相册")
        val pick = nextStarted(pub)!!
        val file = File.createTempFile("pic", ".jpg").apply { writeBytes(ByteArray(64)) }
        shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, Intent().putExtra("picture_selector_result", arrayListOf(LocalMedia(file.path, "image/jpeg"))))
        settle()
        click(pub, "发布")
        assertEquals("发布成功", toast())
        val sent = backend.lastForm("user/mood/add")!!
        // imgs holds an http URL under /files/ whose name is digits, an underscore and the temp
        // file's name.
        assertTrue(sent, Regex("categoryId=1&content=新动态&imgs=http\\S+/files/\\d+_${file.name}&videoUrl=&").containsMatchIn(sent))
        assertTrue(pub.isFinishing)
        // After publishing, the feed reloads with the new post first, ahead of the three existing
        // ones.
        assertEquals(listOf("新动态", "这部动作片节奏很好", "拍摄花絮", "测试用户的第一条动态"), posts(latest).map { (it as DiscoveryItem).content })
    }
}
