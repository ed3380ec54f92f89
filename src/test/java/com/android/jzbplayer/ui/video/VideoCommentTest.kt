/*
 * Robolectric tests of the comment list on the player screen and of the reply panel opened from a
 * comment. Each test opens the player through VideoScreens.play and switches to the comments tab
 * by its label, which carries the comment count. It types into the EditText of the sheet in front,
 * presses 发送, then compares the form last posted for the path, without its token. A reply to a
 * comment adds uid, and a reply to a reply also adds toUserId, so the three posts checked differ
 * only in those fields.
 */
package com.android.jzbplayer.ui.video

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.VideoCommentAdapter
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The 评论 tab of the player screen and the reply panel (VideoSubCommentFragment). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // tall enough to show every row
class VideoCommentTest : VideoScreens() {
    /**
     * Clicks the tab by its exact label, with two spaces and the count 3, so this helper fits only
     * a video with three comments.
     */
    private fun comments(detail: VideoDetailActivity): VideoDetailActivity {
        click(detail, "评论  3")
        return detail
    }

    /**
     * Returns the first view under root with the recyclerView id; the cast throws if that view is
     * not a RecyclerView.
     */
    private fun rows(root: View) = find(root) { it.id == R.id.recyclerView } as RecyclerView

    /** Types [text] in the comment sheet that is showing and sends it. */
    private fun send(detail: VideoDetailActivity, text: String) {
        (find(front(detail)) { it is EditText } as EditText).setText(text)
        click(detail, "发送")
    }

    @Test
    fun commentsAreListedPostedAndAnswered() {
        signIn()
        val detail = comments(play("1"))
        val list = rows(detail.findViewById(R.id.viewPager))
        // The texts are passed as the message so a failure shows what was on screen.
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("欢迎观看", "打卡")))

        // Tapping the hint opens the input with no reply target, so the post carries no uid.
        click(detail, "说点什么吧。")
        send(detail, "不错")
        assertEquals("videoId=1&content=不错", sent("user/videoComment/comment"))
        assertEquals("回复成功", toast())
        // The new comment must appear in the first row, above the existing ones.
        assertTrue(texts(list.getChildAt(0)).contains("不错"))

        // Clicking a comment's text makes the next post a reply to it, which adds uid=1 to the
        // form.
        click(list, "欢迎观看")
        send(detail, "谢谢")
        assertEquals("videoId=1&content=谢谢&uid=1", sent("user/videoComment/comment"))
    }

    @Test
    fun aBlockedCommentersCommentsAreHidden() {
        signIn()
        val detail = comments(play("1"))
        val list = rows(detail.findViewById(R.id.viewPager))
        // Blocking the first row's author asks for confirmation. After 确定 the row stays in place
        // but shows the hidden notice instead of the comment.
        click(list.getChildAt(0).findViewById<View>(R.id.blackBtn))
        click(detail, "确定")
        assertEquals("userId=2", sent("user/blacklist/toBlack"))
        assertTrue(texts(list.getChildAt(0)).contains("由于黑名单设置，该回复已被隐藏。"))
    }

    @Test
    fun theRepliesOfACommentAreShownAndAnswered() {
        signIn()
        val detail = comments(play("1"))
        // commentBtn on the first row opens commentDetailContainer with that comment and its
        // replies.
        click(rows(detail.findViewById(R.id.viewPager)).getChildAt(0).findViewById<View>(R.id.commentBtn))
        val panel = detail.findViewById<View>(R.id.commentDetailContainer)
        assertTrue(texts(panel).toString(), texts(panel).containsAll(listOf("评论详情", "欢迎观看", "回复影视UP主：好看")))

        // Answering a reply adds toUserId=3 for the reply's author, while uid stays that of the
        // top comment.
        click(panel, "回复影视UP主：好看")
        send(detail, "同意")
        assertEquals("videoId=1&content=同意&uid=1&toUserId=3", sent("user/videoComment/comment"))
        // 关闭 must hide the panel with GONE, not INVISIBLE.
        click(panel, "关闭")
        assertEquals(View.GONE, panel.visibility)
    }

    @Test
    fun openRepliesAreLoadedAgainWhenTheNextEpisodeStarts() {
        signIn()
        // With only dramaId given, the first episode is shown, and its tab label carries a count
        // of 1.
        val detail = play(dramaId = "1")
        click(detail, "评论  1")
        click(rows(detail.findViewById(R.id.viewPager)).getChildAt(0).findViewById<View>(R.id.commentBtn))
        val panel = detail.findViewById<View>(R.id.commentDetailContainer)
        // Sixty seconds of play clock ends episode 1 and starts episode 2. The open reply panel
        // must reload for it, so its empty view stays hidden.
        watch(60)
        assertEquals("都市短剧 第2集", detail.player().currentSuperPlayerModel.title)
        assertEquals(View.GONE, panel.findViewById<View>(R.id.empty_view).visibility)
    }

    @Test
    fun aSecondPageOfCommentsIsAddedAtTheEnd() {
        // Twenty comments are posted straight to the backend before the screen opens, raising the
        // tab count from 3 to 23 and filling a first page of 20.
        signIn()
        val http = OkHttpClient()
        // execute runs each post synchronously, and close releases the response.
        for (i in 1..20) http.newCall(Request.Builder().url(backend.baseUrl() + "user/videoComment/comment").post(FormBody.Builder()
                .add("token", "test-token-1").add("videoId", "1").add("content", "第${i}条").add("uid", "").build()).build()).execute().close()
        val detail = play("1")
        click(detail, "评论  23")
        val list = rows(detail.findViewById(R.id.viewPager))
        // The first page holds exactly 20 comments.
        assertEquals(20, (list.adapter as VideoCommentAdapter).data.size)
        list.scrollToPosition(20) // the load-more footer
        settle()
        // Showing the footer must request page 1.
        assertEquals("videoId=1&page=1", sent("api/video/commentList"))
        assertEquals(listOf("第20条", "第19条"), (list.adapter as VideoCommentAdapter).data.take(2).map { it.content })
        // The newest posts lead the first page, and the older comments of page 1 are appended
        // after the 20 already listed, not placed in front.
        assertEquals(listOf("欢迎观看", "打卡"), (list.adapter as VideoCommentAdapter).data.drop(20).map { it.content })
    }
}
