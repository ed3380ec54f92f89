/*
 * Shows the user's own uploads in two pager tabs, videos at position 0 and dramas at position 1,
 * with a top-bar button whose label and icon follow the selected tab. Tapping that button runs
 * upload(), which reads the current tab: on the video tab it offers three upload routes, and on
 * the drama tab it opens drama creation. On each initUI the activity looks for an unfinished
 * recording draft and asks whether to discard its parts or resume recording. A direct pick comes
 * back through onActivityResult, which builds a cover image off the main thread and then opens the
 * publish screen with both paths.
 */
package com.android.jzbplayer.ui.my.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.qmui.QmuiHelper
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_VIDEO
import com.android.jzbplayer.txliteav.common.utils.FileUtils
import com.android.jzbplayer.txliteav.common.widget.ShortVideoDialog
import com.android.jzbplayer.txliteav.videochoose.TCVideoChooseActivity
import com.android.jzbplayer.txliteav.videorecord.TCVideoRecordActivity
import com.android.jzbplayer.txliteav.videorecord.draft.RecordDraftMgr
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.utils.AppConfig
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.VideoType
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.PictureSelector
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.my_video_activity.*

/**
 *
 * @description: 我的视频界面
 */
class MyVideoActivity : BasePlayerActivity() {
    companion object {

        /**
         * Lives in the companion object, so it outlives any one activity instance, and it is reset
         * to Video whenever an entry is chosen from the video-tab action sheet.
         */
        var publishType: VideoType = VideoType.Video
        var dramaId: String? = null
        fun start(context: Context) {
            val intent = Intent(context, MyVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.my_video_activity


    override fun initData() {

    }

    override fun initUI() {
        // The list order must match mTitles and the tab positions, because onPageSelected and
        // upload() treat position 0 as videos and position 1 as dramas.
        val list =
            arrayListOf<BasePlayerListFragment<*>>(MyVideoFragment.newInstance(), MyDramaFragment.newInstance())
        val mTitles = arrayListOf("视频", "剧集")
        val pagerAdapter = FragmentAdapter(supportFragmentManager, list, mTitles)
        vpContainer.adapter = pagerAdapter
        tabLayout.setupWithViewPager(vpContainer)
        vpContainer.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position 0 shows the text without an icon. Every other position clears the text
                // and shows a right-hand drawable instead. The ?. calls skip the update while
                // rightView is still null.
                if (position == 0) {
                    rightView?.setCompoundDrawables(null, null, null, null)
                    rightView?.setText("上传")
                } else {
                    CommonUtil.setDrawableRight(this@MyVideoActivity, rightView, R.mipmap.nav_establish)
                    rightView?.setText("")
                }
            }

        })
        checkLastRecordPart()
    }

    /**
     * 检查上次录制，是否有未处理的断点片段
     *
     */
    private fun checkLastRecordPart() {
        val recordMgr = RecordDraftMgr(this)
        // The dialog appears only when a draft exists and its part list holds at least one entry.
        // A null draft, a null list or an empty list all return silently.
        val draftInf = recordMgr.lastDraftInfo ?: return
        val partInfoList = draftInf.partList

        if (null == partInfoList || partInfoList.size <= 0)
            return

        MessageDialog(this).also { dialog ->
            dialog.setMessage(getString(R.string.record_part_exist)).bindListener { which, dialog ->
                dialog.dismiss()
                // Choice 0 removes the draft record and then deletes each part file on its own
                // thread, so a draft with three parts starts three threads. Any other choice opens
                // the recording screen.
                if (which == 0) {
                    // 删除上次录制的片段
                    recordMgr.deleteLastRecordDraft()
                    for (partInfo in partInfoList)//删除本地录制视频
                        Thread { FileUtils.deleteFile(partInfo.path) }.start()
                } else {
                    // 继续录制
                    val intent = Intent(this@MyVideoActivity, TCVideoRecordActivity::class.java)
                    startActivity(intent)
                }
            }
        }.show()
    }

    // Stays null until setUpTitle adds the right button to the top bar.
    private var rightView: TextView? = null

    override fun setUpTitle() {
        super.setUpTitle()
        qmuiTopBar?.apply {
            // The click handler does not look at the button's current label. upload() decides what
            // to do from the selected tab.
            rightView = addRightTextButton("上传") {
                upload()
            }
            setTitle("我的视频")

        }
    }

    /**
     * 上传
     *
     */
    private fun upload() {
        // On tab 0, sheet entries 0, 1 and 2 map to picking a video directly, choosing one to
        // edit, and recording a new one. On tab 1 the drama-creation screen opens, and any other
        // position does nothing.
        if (tabLayout.selectedTabPosition == 0) {
            QmuiHelper.showQmuiAction(this, "直接上传", "编辑上传", "拍摄上传",
                null, DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    publishType = VideoType.Video
                    if (which == 0) {
                        AppUtils.selectVideo(this@MyVideoActivity)
                    } else if (which == 1) {
                        val intent = Intent(this@MyVideoActivity, TCVideoChooseActivity::class.java)
                        startActivity(intent)
                    } else if (which == 2) {
                        startActivity(Intent(this@MyVideoActivity, TCVideoRecordActivity::class.java))
                    }
                })
        } else {
            if(tabLayout.selectedTabPosition == 1){
                CreateDramaActivity.start(this)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for REQUEST_CODE_VIDEO are handled. Only the first returned path is
        // used, and an empty path list does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            val imglist = PictureSelector.obtainMultipleResult(data)
            val path: List<String> = AppUtils.getImgPath(imglist)
            if (!path.isEmpty()) {
                val videoPath = path[0]
                getVideoThumb(videoPath)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getVideoThumb(videoPath: String) {
        // Thumbnail extraction and the JPEG write run inside the observable so the transformer can
        // keep them off the main thread. If saving fails, the stream ends in an error: the publish
        // screen does not open and the user is told.
        Observable.create(ObservableOnSubscribe<String> {
            // A new cache file name is taken on every call, so repeated picks do not overwrite an
            // earlier cover.
            val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND)
            val imgPath = AppConfig.newImageCacheFileString()
            if (ImageUtils.save(bitmap, imgPath, Bitmap.CompressFormat.JPEG)) {
                it.onNext(imgPath)
                it.onComplete()
            } else {
                it.onError(IllegalStateException(videoPath))
            }
        })
            .compose(RxSchedulersTransformer.schedulersObservableTransformer<String>())
            .subscribe(Consumer {
                // The original video path goes in "path" and the saved JPEG path, received as it,
                // goes in "coverpath".
                val intent = Intent(applicationContext, VideoPublishActivity::class.java)
                intent.putExtra("path", videoPath)
                intent.putExtra("coverpath", it)
                startActivity(intent)
            }, Consumer { showToast("视频封面生成失败") })
    }

    // Constructed only on first access through the lazy delegate.
    private val shortVideoDialog: ShortVideoDialog by lazy {
        ShortVideoDialog()
    }


}
