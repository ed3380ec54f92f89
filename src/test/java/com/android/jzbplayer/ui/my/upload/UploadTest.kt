/*
 * Exercises the user's video and drama screens against the test backend. The cases cover uploading
 * and publishing a video, editing and deleting an approved one, creating a drama and adding an
 * episode, a backend that goes down, and the choose and record paths. Files are picked by
 * answering the picker's started intent with a result that carries one LocalMedia. pick,
 * publishScreen and back are used in that order: answer the picker, build the publish screen from
 * the intent that follows, then confirm the return intent and reuse the earlier list. Each form is
 * submitted again after filling one more field, so its validation toasts are seen in order, and
 * the sent body is checked through the backend's last recorded form.
 */
package com.android.jzbplayer.ui.my.upload

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.view.EditTextWithMaxNum
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.io.ByteArrayInputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploadTest : Screens() {
    /** Answers the picker [from] started with one file, as PictureSelector does. */
    private fun pick(from: Activity, file: File, type: String) {
        // from must already have started the picker, or the !! fails. The result carries one
        // LocalMedia with the given mime type under the picture_selector_result extra.
        val picker = nextStarted(from)!!
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK,
                Intent().putExtra("picture_selector_result", arrayListOf(LocalMedia(file.path, type))))
        settle()
    }

    private fun video(): File = File.createTempFile("clip", ".mp4").apply {
        // Creates a 2048-byte temp file that the shadow retriever reports as 160 by 90 and 2000 ms
        // long. It also gets a blank frame at 1,000,000 µs, so size, duration and cover lookups
        // all return values.
        writeBytes(ByteArray(2048) { it.toByte() })
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90")
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000")
        ShadowMediaMetadataRetriever.addFrame(path, 1000000, Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888))
    }

    private fun image(): File = File.createTempFile("cover", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }

    private fun title(a: Activity, text: String) = a.findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setText(text)

    /**
     * The failure message lists every text on screen, so a missing label shows what was there
     * instead.
     */
    private fun shows(a: Activity, vararg text: String) =
            assertTrue(texts(a.window.decorView).toString(), texts(a.window.decorView).containsAll(text.toList()))

    /** Opens the publish screen [from] started, and taps 发布 before its upload has finished. */
    private fun publishScreen(from: Activity): Activity {
        val intent = nextStarted(from)!!
        // The started intent must target VideoPublishActivity, and the screen is built from that
        // very intent.
        assertEquals(VideoPublishActivity::class.java.name, intent.component!!.className)
        // Only create() runs before the first tap on 发布, so publishing is refused with a toast.
        // The remaining lifecycle steps then run and, after settling, the screen must show 上传成功.
        val screen = Robolectric.buildActivity(VideoPublishActivity::class.java, intent).create()
        click(withText(screen.get().window.decorView, "发布"))
        assertEquals("视频暂未上传完成", toast())
        val publish = screen.start().postCreate(null).resume().visible().get()
        settle()
        shows(publish, "上传成功")
        return publish
    }

    /** Goes back to [list], which the publish screen brings forward, as a singleTask activity is, and refreshes. */
    private fun back(publish: Activity, list: Activity): Activity {
        val intent = nextStarted(publish)!!
        assertEquals(list.javaClass.name, intent.component!!.className)
        // The launch mode is read from the package manager for the started component. Because it
        // is singleTask, the existing list instance is the one returned after settling.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, publish.packageManager.getActivityInfo(intent.component!!, 0).launchMode)
        settle()
        return list
    }

    @Test
    fun aPickedVideoIsUploadedThenPublishedOnceTheFormIsCompleteAndWaitsForReview() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        click(mine, "上传")
        click(mine, "直接上传")
        pick(mine, video(), "video/mp4")
        val publish = publishScreen(mine)
        // Each tap on 发布 adds one required field, so the toasts follow the screen's check order:
        // title, category, description, tags, then price once 收费 is chosen.
        click(publish, "发布")
        assertEquals("请填写视频标题", toast())
        title(publish, "新上传的视频")
        click(publish, "发布")
        assertEquals("请选择视频分类", toast())
        click(publish, "分类")
        // Confirming without a choice keeps the picker's default, shown as 电影·动作 and later sent as
        // categoryId=1 and subCategoryId=11.
        click(publish, "确定")
        shows(publish, "电影·动作")
        click(publish, "发布")
        assertEquals("请填写视频简介", toast())
        publish.findViewById<EditText>(R.id.videoDesEdit).setText("简介")
        click(publish, "发布")
        assertEquals("请选择视频标签", toast())
        click(publish, "标签")
        click(publish, "热血")
        click(publish, "确定")
        click(publish, "收费")
        click(publish, "发布")
        assertEquals("请填写视频价格", toast())
        publish.findViewById<EditText>(R.id.videoChargeEdit).setText("3")
        click(publish, "发布")
        val sent = backend.lastForm("user/video/addVideo")!!
        // The regex fixes the field order. The upload url sits under /files/ with a numeric prefix
        // and the temp file's name, followed by a vod fileId, a cover url, the paid flag with
        // money=3, and isCache=1, which no step set.
        assertTrue(sent, Regex("categoryId=1&subCategoryId=11&url=http.*/files/\\d+_clip\\d*\\.mp4&fileId=vod\\d+&img=http.*\\.jpg"
                + "&title=新上传的视频&desc=简介&labels=热血&isToll=1&money=3&isCache=1").containsMatchIn(sent))
        assertEquals("发布成功", toast())

        val list = back(publish, mine)
        shows(list, "新上传的视频", "审核中")
        // Each title appears exactly once, so the refresh on return added the new video without
        // duplicating the existing one.
        assertEquals(listOf(1, 1), listOf("新上传的视频", "我的旅行记录").map { t -> texts(list.window.decorView).count { it == t } })
        click(list, "新上传的视频")
        assertEquals("审核通过后才可播放。", toast())
    }

    @Test
    fun withTheBackendDownTheListsAndADramaStopLoadingAndAnUploadShowsItFailed() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        click(mine, "上传")
        click(mine, "直接上传")
        pick(mine, video(), "video/mp4")
        // The publish intent is captured first, and the backend is shut down before the screen it
        // names is opened, so that screen's upload fails.
        val publishing = nextStarted(mine)!!
        backend.shutdown()
        shows(open(VideoPublishActivity::class.java, publishing), "视频上传失败")
        val lists = open(MyVideoActivity::class.java)
        click(lists, "剧集")
        // Both lists of the reopened screen end with their empty text, so 暂无数据 appears twice.
        assertEquals(2, texts(lists.window.decorView).count { it == "暂无数据" })
        val drama = Intent(lists, MyDramaDetailActivity::class.java).putExtra("dramaId", "3")
        shows(open(MyDramaDetailActivity::class.java, drama), "暂无数据")
    }

    @Test
    fun anApprovedVideoPlaysAndIsEditedOrDeletedFromItsMenu() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        shows(mine, "我的旅行记录", "审核通过")
        click(mine, "我的旅行记录")
        // Tapping an approved video starts VideoDetailActivity.
        assertEquals(VideoDetailActivity::class.java.name, nextStarted(mine)!!.component!!.className)

        row(mine.window.decorView, "我的旅行记录").performLongClick()
        click(mine, "编辑")
        val edit = follow(mine)
        shows(edit, "电影·喜剧", "热血")
        title(edit, "旅行记录（修订）")
        click(edit, "发布")
        // substringAfter('&') drops everything up to the first &, so the check starts at id. The
        // edit resends the stored image path and the unchanged fields, with money left empty.
        assertEquals("id=4&categoryId=1&subCategoryId=12&img=/media/v4.png&title=旅行记录（修订）&desc=测试用户上传的视频&labels=热血&isToll=0&money=&isCache=1",
                backend.lastForm("user/video/editVideo")!!.substringAfter('&'))
        assertEquals("编辑成功", toast())

        row(mine.window.decorView, "旅行记录（修订）").performLongClick()
        click(mine, "删除")
        click(mine, "确定")
        // Confirming the delete sends the video's id 4, and the row then leaves the list.
        assertEquals("ids=4", backend.lastForm("user/video/deleteVideo")!!.substringAfter('&'))
        assertTrue(!texts(mine.window.decorView).contains("旅行记录（修订）"))
    }

    @Test
    fun aDramaIsCreatedOnceCoverTitleCategoryDescriptionAndTagsAreGiven() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        val button = withText(mine.window.decorView, "上传")
        // The upload button is found before switching tabs, and the same view is tapped on the
        // drama tab, where it opens CreateDramaActivity.
        click(mine, "剧集")
        click(button)
        val create = follow(mine)
        assertTrue(create is CreateDramaActivity)
        click(create, "创建")
        // Drama creation checks the cover first, then title, category, description and tags.
        assertEquals("请上传封面", toast())
        click(create.findViewById(R.id.videoThumbnailTv))
        click(create, "相册")
        pick(create, image(), "image/jpeg")
        click(create, "创建")
        assertEquals("请输入剧集标题", toast())
        title(create, "新剧")
        click(create, "创建")
        assertEquals("请选择剧集分类", toast())
        click(create, "分类")
        click(create, "确定")
        click(create, "创建")
        assertEquals("请填写剧集简介", toast())
        create.findViewById<EditText>(R.id.videoDesEdit).setText("新剧简介")
        click(create, "创建")
        assertEquals("请选择剧集标签", toast())
        click(create, "标签")
        click(create, "都市")
        click(create, "爱情")
        click(create, "确定")
        click(create, "创建")
        val sent = backend.lastForm("user/drama/add")!!
        // The two tags are joined with a comma and end the form, as the $ anchor requires.
        assertTrue(sent, Regex("categoryId=2&subCategoryId=21&coverImg=http.*/files/\\d+_cover\\d*\\.jpg&title=新剧&desc=新剧简介&labels=都市,爱情$").containsMatchIn(sent))
        assertEquals("创建成功", toast())
        assertTrue(create.isFinishing)
        settle()
        // After settling, the screen behind shows the new drama next to the existing 我的短剧.
        shows(mine, "新剧", "我的短剧")
    }

    @Test
    fun aDramaShowsItsEpisodesTakesANewOneAndIsDeletedFromItsMenu() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        click(mine, "剧集")
        click(mine, "我的短剧")
        val detail = follow(mine)
        assertTrue(detail is MyDramaDetailActivity)
        // The drama starts with no episodes, so the detail shows its empty prompt.
        shows(detail, "我的短剧", "分类短剧·都市", "还没有上传视频，赶快上传吧~")
        click(detail, "添加视频")
        pick(detail, video(), "video/mp4")
        val publish = publishScreen(detail)
        title(publish, "第1集")
        click(publish, "标签")
        click(publish, "都市")
        click(publish, "确定")
        click(publish, "发布")
        // The episode form carries dramaId=3 right before the url, which ties it to the opened
        // drama.
        assertTrue(backend.lastForm("user/drama/addVideo")!!, backend.lastForm("user/drama/addVideo")!!.contains("&dramaId=3&url=http"))
        assertEquals("发布成功", toast())
        val again = back(publish, detail)
        shows(again, "第1集", "审核中")
        assertEquals(1, texts(again.window.decorView).count { it == "第1集" })
        click(again, "第1集")
        assertEquals("审核通过后才可播放。", toast())

        // The drama is deleted from mine's list, which stays alive behind the detail screen.
        row(mine.window.decorView, "我的短剧").performLongClick()
        click(mine, "删除")
        click(mine, "确定")
        assertEquals("ids=3", backend.lastForm("user/drama/delete")!!.substringAfter('&'))
    }

    @Test
    fun aChosenOrRecordedVideoGoesOnToPublishingAndAnUnfinishedRecordingIsOffered() {
        signIn()
        val mine = open(MyVideoActivity::class.java)
        click(mine, "上传")
        click(mine, "编辑上传")
        val choose = follow(mine)
        pick(choose, video(), "video/mp4")
        val publish = nextStarted(choose)!!
        assertEquals(VideoPublishActivity::class.java.name, publish.component!!.className)
        // The chosen path goes straight to publishing, and its coverpath extra names a file that
        // already exists.
        assertTrue(File(publish.getStringExtra("coverpath")).exists())

        click(mine, "上传")
        click(mine, "拍摄上传")
        val record = follow(mine)
        click(record, "完成")
        // Finishing before any clip is recorded is refused with a toast.
        assertEquals("请先录制视频", toast())
        val clip = Uri.parse("content://camera/clip1")
        // The shadow content resolver serves 512 bytes for the clip uri, which the camera result
        // then returns as its data.
        shadowOf(record.contentResolver).registerInputStream(clip, ByteArrayInputStream(ByteArray(512)))
        click(record, "录制一段")
        shadowOf(record).receiveResult(nextStarted(record)!!, Activity.RESULT_OK, Intent().setData(clip))
        shows(record, "已录制1段")

        val again = open(MyVideoActivity::class.java)
        // Reopening the list offers to continue the unfinished recording in the front window.
        // Confirming opens the recorder with its one clip.
        assertTrue(texts(front(again)).contains("上次有未完成的录制，是否继续录制？"))
        click(again, "确定")
        assertTrue(texts(follow(again).window.decorView).contains("已录制1段"))
    }
}
