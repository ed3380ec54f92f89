/*
 * Collects the details of a video, uploads the file to Tencent Cloud VOD through TXUGCPublish, and
 * then sends the details to the app server. With no MyVideo extra the screen runs a new upload:
 * initUI calls publishVideo, which calls fetchSignature, which calls startPublish, and the
 * uploader then reports back through onPublishProgress and onPublishComplete. With a MyVideo extra
 * it is an edit: no upload runs, and setEditInfo fills the form. Tapping 发布 runs
 * publishToAppServer, which picks one of four server calls from videoType and videoId. The shared
 * state is mStatus for the status button, txPublishResult for the upload outcome and
 * userSelectCoverUrl for a cover the user uploaded.
 */
package com.android.jzbplayer.ui.my.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.android.commonlibs.common.LogKw
import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.qmui.QmuiHelper
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_CAMERA
import com.android.jzbplayer.constant.REQUEST_CODE_IMAGE
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.txliteav.common.utils.TCUtils
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublish
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.ITXVideoPublishListener
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishParam
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishResult
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.EditTextWithMaxNum
import com.android.jzbplayer.vm.UploadViewModel
import com.android.jzbplayer.vo.MyVideo
import com.android.jzbplayer.vo.VideoCatTree
import com.android.jzbplayer.vo.VideoType
import com.blankj.utilcode.constant.MemoryConstants
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUIProgressBar

import java.io.File

/**
 * The class implements ITXVideoPublishListener so the uploader can report progress and completion
 * here. It implements View.OnClickListener for the cover, category, tag and upload-status taps
 * that initListener registers.
 */
@SuppressLint("SetTextI18n")
class VideoPublishActivity : BaseVideoEditActivity(), ITXVideoPublishListener, View.OnClickListener {
    companion object {
        /**
         * Passing a MyVideo opens the screen in edit mode for a video that is already published.
         * This helper sets only the myVideo extra. It does not set the path, coverpath, rotation,
         * nocache or type extras that initUI reads.
         */
        fun start(context: Context, myVideo: MyVideo? = null) {
            context.startActivity(
                Intent(
                    context,
                    VideoPublishActivity::class.java
                ).putExtra("myVideo", myVideo)
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_publish_activity
    }

    override fun initData() {

    }

    /**
     * 视频路径
     */
    private var mVideoPath: String? = null

    /**
     * 封面路径
     */
    private var mCoverPath: String? = null

    /**
     * 发布视频
     */
    private var mVideoPublish: TXUGCPublish? = null

    /**
     * 监听网络状态
     */
    private var mNetchangeReceiver: NetchangeReceiver? = null

    /**
     * 腾讯云点播的签名
     */
    private var mCosSignature: String? = null

    /**
     * 上传状态，默认为正在上传
     */
    private var STATUS_UPLOADING = 0

    /**
     * These are the states mStatus can take. showUploadStatus sets them, and onClick reads them to
     * decide what the status button does: uploading pauses, paused resumes, failed fetches a new
     * signature, and success hides the button.
     */
    private val STATUS_PAUSE = 1
    private val STATUS_FAILED = 2
    private val STATUS_SUCCESS = 3

    /**
     * An edit never leaves this starting value, but publishToAppServer only checks the upload
     * state when videoId is empty.
     */
    private var mStatus = STATUS_UPLOADING

    /**
     * 旋转角度
     */
    private var mRotation = 0
    /**
     * When true, publishVideo opens MyVideoActivity instead of starting an upload.
     */
    private var mAllDone = false
    /**
     * A non-null value means edit mode. initUI skips the upload, and popBack closes without asking
     * for confirmation.
     */
    private var myVideo: MyVideo? = null

    /**
     * A non-empty id sends publishToAppServer to the edit endpoints and lets it skip the check
     * that the upload has finished.
     */
    private var videoId: String? = null
    /**
     * In edit mode this comes from myVideo; for a new upload it comes from
     * MyVideoActivity.dramaId. Both drama success paths dereference it with !! to open the drama
     * detail screen.
     */
    private var dramaId: String? = null
    //封面url
    private var userSelectCoverUrl: String? = null

    /**
     * This is set only when the upload returns retCode 0. addVideoToServer and
     * addDramaVideoToServer dereference it with !!, so publishToAppServer must confirm the upload
     * succeeded before they run.
     */
    private var txPublishResult: TXPublishResult? = null

    override fun initUI() {
        super.initUI()
        qmuiTopBar?.setTitle("完善视频信息")
        qmuiTopBar?.addRightTextButton("发布") {
            //发布视频至对外服务器
            publishToAppServer()
        }

        //获取录制界面传递的视频路径
        mVideoPath = intent.getStringExtra("path")
        //获取录制界面传递的封面路径
        mCoverPath = intent.getStringExtra("coverpath")
        //获取旋转角度
        mRotation =
            intent.getIntExtra("rotation", 0)
        //是否不保存上传视频
        mDisableCache = intent.getBooleanExtra("nocache", false)
        //视频播放页面未录制上传时的本地视频地址
        mLocalVideoPath = intent.getStringExtra("path")

        // Only a type extra equal to 2 sets this flag; a missing extra defaults to 0.
        mIsPlayRecordType =
            intent.getIntExtra("type", 0) == 2

        val imageViewBg = findViewById<ImageView>(R.id.mImageViewBg)
        // The recorded cover is shown only when a coverpath extra was passed. In edit mode
        // setEditInfo later loads the server image into the same view.
        if (mCoverPath != null) {
            Glide.with(this)//上下文
                .load(Uri.fromFile(File(mCoverPath)))//图片路径
                .into(imageViewBg)//显示到的imageview
        }

        // 是否是重新发布
        myVideo = intent.getSerializableExtra("myVideo") as MyVideo?
        if (null != myVideo) {
            // An edit does not upload anything, so the progress text and bar are hidden.
            findViewById<TextView>(R.id.mTvProgress).visibility = View.GONE
            findViewById<QMUIProgressBar>(R.id.mProgressBar).visibility = View.GONE

            // The kind of video is worked out from dramaId: null or "" gives Video, and any other
            // value gives Drama.
            videoType = if (myVideo!!.dramaId.isNullOrEmpty()) {
                VideoType.Video
            } else {
                VideoType.Drama
            }
            videoId = myVideo!!.id
            dramaId = myVideo!!.dramaId
            setEditInfo()
        } else {
            //开始发布
            publishVideo()
            // For a new upload, videoType and dramaId come from MyVideoActivity's companion state.
            // The flow expects that screen to have set them before this one opened.
            videoType = MyVideoActivity.publishType
            dramaId = MyVideoActivity.dramaId
        }

        if (videoType == VideoType.Drama) {
            // A drama video without a drama id cannot be submitted, so the user is sent back to
            // MyVideoActivity. finish() does not return from this method, so the lines below still
            // run.
            if (dramaId.isNullOrEmpty()) {
                MyVideoActivity.start(this)
                finish()
            }

            // Drama videos have no category or description. This matches publishToAppServer, which
            // checks those fields only for VideoType.Video.
            findViewById<LinearLayout>(R.id.videoCatLayout).visibility = View.GONE
            findViewById<EditText>(R.id.videoDesEdit).visibility = View.GONE
        }
    }

    /**
     * Copies the fields of myVideo into the form. userSelectCoverUrl is seeded with the existing
     * image so an edit resends the current cover unless the user uploads a new one.
     */
    private fun setEditInfo() {
        myVideo?.let {
            userSelectCoverUrl = it.img
            //图片
            GlideUtils.video16_9Img(it.img, findViewById<ImageView>(R.id.mImageViewBg))
            //标题
            findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setText(it.title)
            //分类
            parentCat = VideoCatTree(it.categoryId, it.categoryName, mutableListOf())
            // Both category objects have empty child lists. They are built only so
            // showSelectcatData can display the names and editVideo can send their value fields.
            childCat = VideoCatTree(it.subCategoryId, it.subCategoryName, mutableListOf())
            showSelectcatData()
            //视频简介
            findViewById<EditText>(R.id.videoDesEdit).setText(it.desc)
            //标签
            findViewById<TextView>(R.id.videoTagText).text = it.labels.replace(",", "/")
            //计费
            if (it.isToll == 1) {
                // An isToll of 1 selects the paid option and shows the price row with the stored
                // money. Any other value selects free.
                findViewById<RadioGroup>(R.id.videoChargeRg).check(R.id.chargeRb)
                findViewById<LinearLayout>(R.id.videoChargeLayout).visibility = View.VISIBLE
                findViewById<EditText>(R.id.videoChargeEdit).setText(it.money)
            } else {
                findViewById<RadioGroup>(R.id.videoChargeRg).check(R.id.freeRb)
                findViewById<LinearLayout>(R.id.videoChargeLayout).visibility = View.GONE
            }

            //缓存
            findViewById<RadioGroup>(R.id.videoCacheRg).check(if (it.isCache == 1) R.id.yesRb else R.id.noRb)
        }
    }

    override fun initListener() {
        // The title field gets two lines and a 60-character limit passed as the string "60".
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setLines(2)
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setMaxNum("60")
        findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).setTextHint("请输入视频标题")

        findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).setOnClickListener(this)
        findViewById<TextView>(R.id.modifyVideoCover).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.videoCatLayout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.videoTagLayout).setOnClickListener(this)

        // The price row is shown for any checked id other than freeRb. It is hidden again when
        // free is chosen, but its text is kept.
        findViewById<RadioGroup>(R.id.videoChargeRg).setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.freeRb) {
                findViewById<LinearLayout>(R.id.videoChargeLayout).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.videoChargeLayout).visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View?) {
        // The base class handles the tap first. Only the cover link and the status button are
        // matched below.
        super.onClick(v)

        when (v?.id) {
            R.id.modifyVideoCover -> {
                // Index 0 of the action sheet opens the camera and index 1 opens the gallery. Both
                // pass true, 16 and 9 to AppUtils, and the chosen image comes back through
                // onActivityResult.
                QmuiHelper.showQmuiAction(
                    this, listener = DialogInterface.OnClickListener { dialog, which ->
                        dialog.dismiss()
                        when (which) {
                            0 -> AppUtils.launchCamera(
                                this, true,
                                16, 9
                            )
                            1 -> AppUtils.selectPicture(
                                this, 1, true,
                                16, 9
                            )
                        }
                    })
            }

            R.id.uploadStatusIv -> {
                when (mStatus) {
                    // Uploading: the current transfer is cancelled and the state becomes paused.
                    // The uploader and the signature are kept for a later resume.
                    STATUS_UPLOADING -> {
                        //取消发布
                        mVideoPublish?.canclePublish()
                        showUploadStatus(STATUS_PAUSE)
                    }
                    // Paused: the upload restarts with the signature already stored in
                    // mCosSignature, without fetching a new one.
                    STATUS_PAUSE -> {
                        //开始发布
                        showUploadStatus(STATUS_UPLOADING)
                        startPublish()
                    }
                    STATUS_FAILED -> {
                        //重新拉取签名
                        mIsFetchCosSig = false
                        publishVideo()
                    }
                    else -> {

                    }
                }
            }
        }
    }

    /**
     * 发布至对外服务器
     */
    private fun publishToAppServer() {
        // A new upload (empty videoId) must have reached STATUS_SUCCESS with a stored result. For
        // example, tapping 发布 while mStatus is STATUS_PAUSE only shows a toast. An edit skips this
        // check.
        if (videoId.isNullOrEmpty() && (mStatus != STATUS_SUCCESS || txPublishResult == null)) {
            showToast("视频暂未上传完成")
            return
        }

        if (findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.isNullOrEmpty()) {
            showToast("请填写视频标题")
            return
        }
        // Category and description are required only for normal videos, because drama videos hide
        // those fields.
        if (videoType == VideoType.Video) {
            if (parentCat == null || childCat == null) {
                showToast("请选择视频分类")
                return
            }

            if (findViewById<EditText>(R.id.videoDesEdit).text.isNullOrEmpty()) {
                showToast("请填写视频简介")
                return
            }
        }

        if (findViewById<TextView>(R.id.videoTagText).text.isNullOrEmpty()) {
            showToast("请选择视频标签")
            return
        }

        // A price is required only when the paid option is checked. Free videos later send an
        // empty money value.
        if (findViewById<RadioGroup>(R.id.videoChargeRg).checkedRadioButtonId == R.id.chargeRb &&
            findViewById<EditText>(R.id.videoChargeEdit).text.isNullOrEmpty()
        ) {
            showToast("请填写视频价格")
            return
        }

        // Picks the endpoint. Video with no id uses addVideoToServer, and Video with an id uses
        // editVideo. Drama with no id uses addDramaVideoToServer, and Drama with an id uses
        // editDramaVideo.
        if (videoType == VideoType.Video) {
            if (videoId.isNullOrEmpty()) {
                addVideoToServer()
            } else {
                editVideo()
            }
        } else {
            if (videoId.isNullOrEmpty()) {
                addDramaVideoToServer()
            } else {
                editDramaVideo()
            }
        }
    }

    private fun addDramaVideoToServer() {
        // Builds the form from the upload result and the fields. The cover is userSelectCoverUrl
        // when the user uploaded one, otherwise the cover URL returned by the upload. Tags shown
        // as "a/b" are sent as "a,b". money is "" when free, and isCache is "0" only for noRb.
        val disposable = AppInjector.playerServiceRx.addDramaVideo(
            mapOf(Pair("dramaId", dramaId ?: ""),
                //视频地址
                Pair("url", txPublishResult!!.videoURL),
                //文件ID
                Pair("fileId", txPublishResult!!.videoId),
                //图片
                Pair("img", userSelectCoverUrl ?: txPublishResult!!.coverURL),
                //标题
                Pair("title", findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString()),
                //描述
                Pair("desc", findViewById<EditText>(R.id.videoDesEdit).text.toString()),
                //标签
                Pair(
                    "labels", findViewById<TextView>(R.id.videoTagText).text.toString()
                        .replace("/", ",")
                ),
                //是否付费
                Pair(
                    "isToll",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "0" else "1"
                ),
                //价格
                Pair(
                    "money",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "" else findViewById<EditText>(R.id.videoChargeEdit).text.toString()
                ),
                //是否支持缓存
                Pair(
                    "isCache",
                    if (findViewById<RadioGroup>(R.id.videoCacheRg)
                            .checkedRadioButtonId == R.id.noRb
                    ) "0" else "1"
                )
            )
        )
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe({ t: Resource<String> ->
                if (t.isSuccess()) {
                    showToast("发布成功")
                    // On success the drama detail screen opens and gets a refresh notice before
                    // this screen closes. A failed Resource shows its message and keeps the form
                    // open.
                    MyDramaDetailActivity.start(this, dramaId!!)
                    RefreshNotify.refresh(MyDramaDetailActivity::class.java)
                    finish()
                } else {
                    showToast(t.message)
                }
            }) { t: Throwable? -> t?.let { ApiErrorHandle.handleError(it) } }

        // Registering the disposable lets the base class manage this request along with the
        // others.
        addSubscriber(disposable)
    }

    private fun editDramaVideo() {
        // An edit sends no url or fileId, so it does not need txPublishResult. img is "" when no
        // cover URL is known.
        val disposable = AppInjector.playerServiceRx.editDramaVideo(
            mapOf(Pair("id", videoId ?: ""),
                //图片
                Pair("img", userSelectCoverUrl ?: ""),
                //标题
                Pair("title", findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString()),
                //描述
                Pair("desc", findViewById<EditText>(R.id.videoDesEdit).text.toString()),
                //标签
                Pair(
                    "labels", findViewById<TextView>(R.id.videoTagText).text.toString()
                        .replace("/", ",")
                ),
                //是否付费
                Pair(
                    "isToll",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "0" else "1"
                ),
                //价格
                Pair(
                    "money",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "" else findViewById<EditText>(R.id.videoChargeEdit).text.toString()
                ),
                //是否支持缓存
                Pair(
                    "isCache",
                    if (findViewById<RadioGroup>(R.id.videoCacheRg)
                            .checkedRadioButtonId == R.id.noRb
                    ) "0" else "1"
                )
            )
        )
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe({ t: Resource<String> ->
                if (t.isSuccess()) {
                    showToast("编辑成功")
                    MyDramaDetailActivity.start(this, dramaId!!)
                    RefreshNotify.refresh(MyDramaDetailActivity::class.java)
                    finish()
                } else {
                    showToast(t.message)
                }
            }) { t: Throwable? -> t?.let { ApiErrorHandle.handleError(it) } }

        addSubscriber(disposable)
    }

    private fun editVideo() {
        // parentCat and childCat are dereferenced with !!. publishToAppServer has already rejected
        // a null category for normal videos.
        val disposable = AppInjector.playerServiceRx.editVideo(
            mapOf(Pair("id", videoId!!),
                Pair("categoryId", parentCat!!.value),
                Pair("subCategoryId", childCat!!.value),
                //图片
                Pair("img", userSelectCoverUrl ?: ""),
                //标题
                Pair("title", findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString()),
                //描述
                Pair("desc", findViewById<EditText>(R.id.videoDesEdit).text.toString()),
                //标签
                Pair(
                    "labels", findViewById<TextView>(R.id.videoTagText).text.toString()
                        .replace("/", ",")
                ),
                //是否付费
                Pair(
                    "isToll",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "0" else "1"
                ),
                //价格
                Pair(
                    "money",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "" else findViewById<EditText>(R.id.videoChargeEdit).text.toString()
                ),
                //是否支持缓存
                Pair(
                    "isCache",
                    if (findViewById<RadioGroup>(R.id.videoCacheRg)
                            .checkedRadioButtonId == R.id.noRb
                    ) "0" else "1"
                )
            )
        )
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe({ t: Resource<Any> ->
                if (t.isSuccess()) {
                    showToast("编辑成功")
                    // On success the video list reopens and MyVideoFragment gets a refresh notice.
                    MyVideoActivity.start(this)
                    RefreshNotify.refresh(MyVideoFragment::class.java)
                    finish()
                } else {
                    showToast(t.message)
                }
            }) { t: Throwable? -> t?.let { ApiErrorHandle.handleError(it) } }

        addSubscriber(disposable)
    }

    /**
     * 添加视频到业务服务器
     */
    private fun addVideoToServer() {
        // This has the same form as the drama add, but it sends the two category ids instead of
        // dramaId.
        val disposable = AppInjector.playerServiceRx.addVideo(
            mapOf(Pair("categoryId", parentCat!!.value),
                Pair("subCategoryId", childCat!!.value),
                //视频地址
                Pair("url", txPublishResult!!.videoURL),
                //文件ID
                Pair("fileId", txPublishResult!!.videoId),
                //图片
                Pair("img", userSelectCoverUrl ?: txPublishResult!!.coverURL),
                //标题
                Pair("title", findViewById<EditTextWithMaxNum>(R.id.videoTitleEdit).text.toString()),
                //描述
                Pair("desc", findViewById<EditText>(R.id.videoDesEdit).text.toString()),
                //标签
                Pair(
                    "labels", findViewById<TextView>(R.id.videoTagText).text.toString()
                        .replace("/", ",")
                ),
                //是否付费
                Pair(
                    "isToll",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "0" else "1"
                ),
                //价格
                Pair(
                    "money",
                    if (findViewById<RadioGroup>(R.id.videoChargeRg)
                            .checkedRadioButtonId == R.id.freeRb
                    ) "" else findViewById<EditText>(R.id.videoChargeEdit).text.toString()
                ),
                //是否支持缓存
                Pair(
                    "isCache",
                    if (findViewById<RadioGroup>(R.id.videoCacheRg)
                            .checkedRadioButtonId == R.id.noRb
                    ) "0" else "1"
                )
            )
        )
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe({ t: Resource<Any> ->
                if (t.isSuccess()) {
                    showToast("发布成功")
                    MyVideoActivity.start(this)
                    RefreshNotify.refresh(MyVideoFragment::class.java)
                    finish()
                } else {
                    showToast(t.message)
                }
            }) { t: Throwable? -> t?.let { ApiErrorHandle.handleError(it) } }

        addSubscriber(disposable)
    }

    /**
     * 发布短视频
     */
    private fun publishVideo() {
        // Checks the network before fetching a signature. Without a connection only a toast is
        // shown and mStatus is left as it was.
        if (mAllDone) {
            startActivity(Intent(this, MyVideoActivity::class.java))
        } else {
            if (TCUtils.isNetworkAvailable(this)) {
                //拉取签名
                fetchSignature()
                // The uploading state is shown as soon as the fetch is requested. A failed fetch
                // switches the state to failed later.
                showUploadStatus(STATUS_UPLOADING)
            } else {
                showToast(R.string.tc_video_publisher_activity_no_network_connection)
            }
        }
    }

    /**
     * 显示上传状态
     *
     * @param status 上传状态
     */
    private fun showUploadStatus(status: Int) {
        // mStatus is updated before the icon, so the next tap on the button acts on the new state.
        mStatus = status
        findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).visibility = View.VISIBLE
        if (status == STATUS_UPLOADING) {
            findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).setImageResource(R.mipmap.start)
            findViewById<TextView>(R.id.mTvProgress).text = "正在上传"
        } else if (status == STATUS_PAUSE) {
            findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).setImageResource(R.mipmap.suspend)
            findViewById<TextView>(R.id.mTvProgress).text = "上传暂停中"
        } else if (status == STATUS_FAILED) {
            // The failed state changes only the icon. The caller writes the error text into
            // mTvProgress itself.
            findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).setImageResource(R.mipmap.again)
        } else if (status == STATUS_SUCCESS) {
            // After a successful upload the button is hidden, so it can no longer be paused or
            // retried.
            findViewById<QMUIAlphaImageButton>(R.id.uploadStatusIv).visibility = View.GONE
        }
    }

    /**
     * 展示上传进度
     *
     * @param uploadBytes 已上传字节
     * @param totalBytes  总字节
     */
    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // The percentage is integer division on longs before toInt. For example, 5,242,880 of
        // 20,971,520 bytes gives 25, and the text below reads 正在上传5.00MB/20.00MB.
        val progress = (100 * uploadBytes / totalBytes).toInt()
        LogKw.d("onPublishProgress:$progress")
        val total = ConvertUtils.byte2MemorySize(totalBytes, MemoryConstants.MB)
        val upload = ConvertUtils.byte2MemorySize(uploadBytes, MemoryConstants.MB)
        findViewById<QMUIProgressBar>(R.id.mProgressBar).setProgress(progress, false)
        findViewById<TextView>(R.id.mTvProgress).text =
            "正在上传" + "%.2f".format(upload) + "MB/" + "%.2f".format(total) + "MB"
    }

    /**
     * 展示上传状态：成功或者失败
     *
     * @param txPublishResult 上传结果
     */
    override fun onPublishComplete(txPublishResult: TXPublishResult) {
        LogKw.d("onPublishComplete:" + txPublishResult.retCode)
        // retCode 0 means the upload succeeded. Any other code is shown as a failure, and the
        // button then offers a retry.
        if (txPublishResult.retCode == 0) {
            // The parameter has the same name as the field, so the field is written through the
            // qualified this.
            this@VideoPublishActivity.txPublishResult = txPublishResult
            findViewById<TextView>(R.id.mTvProgress).text = "上传成功"
            showUploadStatus(STATUS_SUCCESS)
        } else {
            // Host-lookup and connection errors are replaced with a network-lost message. Other
            // errors show descMsg as it is.
            if (txPublishResult.descMsg.contains("java.net.UnknownHostException") ||
                txPublishResult.descMsg.contains("java.net.ConnectException")
            ) {
                findViewById<TextView>(R.id.mTvProgress).text = "网络连接断开，视频上传失败"
            } else {
                findViewById<TextView>(R.id.mTvProgress).text = txPublishResult.descMsg
            }
            showUploadStatus(STATUS_FAILED)
            LogKw.e(txPublishResult.descMsg)
        }
    }

    override fun onBackPressedSupport() {
        popBack()
    }

    override fun popBack() {
        // A new upload asks for confirmation first. Confirming cancels the transfer and closes the
        // screen, while the negative button only closes the dialog. An edit closes directly.
        if (myVideo == null) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.cancel_publish_title))
                .setCancelable(false)
                .setMessage(R.string.cancel_publish_msg)
                .setPositiveButton(R.string.cancel_publish_title) { dialog, which ->
                    mVideoPublish?.canclePublish()
                    dialog.dismiss()
                    finish()
                }
                .setNegativeButton(
                    getString(R.string.wrong_click)
                ) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        } else {
            finish()
        }
    }

    /**
     * 拉取签名，上传视频使用
     */
    @SuppressLint("CheckResult")
    private fun fetchSignature() {
        // The flag blocks a second signature request. It stays true after a successful fetch, and
        // only the retry branch of onClick clears it.
        if (mIsFetchCosSig) {
            return
        }

        mIsFetchCosSig = true

        addSubscriber(
            AppInjector.playerServiceRx.sign()
                .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe({
                    // The signature is stored first so that startPublish can put it into the
                    // publish parameters. startPublish is also reused when the user resumes a
                    // paused upload.
                    mCosSignature = it.data
                    startPublish()
                }) {
                    it?.printStackTrace()
                    // Without a signature the upload cannot start; the failed state lets the user
                    // fetch it again.
                    findViewById<TextView>(R.id.mTvProgress).text = "视频上传失败"
                    showUploadStatus(STATUS_FAILED)
                }
        )
    }

    /**
     * Handler() binds to the looper of the thread that builds the activity, so posted work runs on
     * the main thread.
     */
    private val mHandler = Handler()

    private var mIsFetchCosSig = false

    /**
     * 签名获取成功后，开始发布流程
     */
    private fun startPublish() {
        // The work is posted to mHandler, so creating the uploader and starting it happen on the
        // main thread.
        mHandler.post {
            if (mVideoPublish == null) {
                // The uploader is created only once and then reused, so a pause and resume use the
                // same instance.
                mVideoPublish = TXUGCPublish(applicationContext, "")
            }
            mVideoPublish?.setListener(this@VideoPublishActivity)
            //配置发布参数
            val param = TXPublishParam()
            param.signature = mCosSignature
            param.videoPath = mVideoPath
            param.coverPath = mCoverPath
            //开始发布
            mVideoPublish?.publishVideo(param)

            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            if (mNetchangeReceiver == null) {
                mNetchangeReceiver = NetchangeReceiver()
            }
            // The receiver is registered on the application context, which is also the context
            // onDestroy unregisters it from.
            applicationContext.registerReceiver(mNetchangeReceiver, filter)
        }
    }

    inner class NetchangeReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            // Only connectivity-change broadcasts are matched.
            if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                when {
                    TCUtils.isNetworkAvailable(this@VideoPublishActivity) -> {}
                    else -> {}
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (null != mNetchangeReceiver) {
            // The receiver is unregistered only if startPublish created it.
            applicationContext.unregisterReceiver(mNetchangeReceiver)
        }
        // Temporary files are removed after the receiver is unregistered.
        deleteCache()
    }

    /**
     * “不保存上传视频”时，页面销毁时删除视频和封面文件
     */
    private fun deleteCache() {
        // Nothing is deleted unless the nocache extra was true. In that case the recorded video is
        // deleted, and the cover is deleted when its path is not empty.
        if (mDisableCache) {
            run {
                val file = File(mVideoPath!!)
                if (file.exists()) {
                    file.delete()
                }
            }
            if (!TextUtils.isEmpty(mCoverPath)) {
                val file = File(mCoverPath!!)
                if (file.exists()) {
                    file.delete()
                }
            }
            if (mLocalVideoPath != null) {
                // A media-scan broadcast for the local path tells the media index about the file
                // that was removed. mLocalVideoPath comes from the same path extra as mVideoPath.
                val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                intent.data = Uri.fromFile(File(mLocalVideoPath))
                sendBroadcast(intent)
            }
        }
    }

    //此处为视频播放页面跳转需要的参数
    private var mDisableCache = false
    /**
     * This holds the same path extra as mVideoPath.
     */
    private var mLocalVideoPath: String? = null
    private var mIsPlayRecordType = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful camera or gallery result is handled. The first non-empty path returned
        // by AppUtils.getImgPath is used.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_IMAGE)) {//本地相册图片选择
            val imgPath = AppUtils.getImgPath(data!!).firstOrNull { it.isNotEmpty() }
            // The preview below shows the local image at once. userSelectCoverUrl changes only
            // when the upload succeeds, so until then a submit sends the previous cover.
            imgPath?.let { uploadImg(it) }

            //设置默认的图片
            imgPath?.let {
                Glide.with(this)//上下文
                    .load(Uri.fromFile(File(imgPath)))//图片路径
                    .into(findViewById<ImageView>(R.id.mImageViewBg))//显示到的imageview
            }
        }
    }

    private fun uploadImg(imgPath: String) {
        UploadViewModel.uploadImage(imgPath).subscribe(object :
            DialogSubscriber<String>(this) {
            // A null result leaves the previous cover URL in place. The subscriber is registered
            // with addSubscriber like the other requests.
            override fun onApiSuccess(result: String?, msg: String) {
                result?.let { userSelectCoverUrl = it }
            }
        }.apply { addSubscriber(this) })
    }
}
