/*
 * Lets the user create a new discovery post, or edit an existing one, with a category, text, and
 * either images or a video. initUI fills the form from an optional DiscoveryItem extra. add checks
 * the input and then takes one of two paths. It submits directly through the view model, or, for a
 * local video, fetches a signature, uploads through TXUGCPublish, and submits the returned URLs in
 * onPublishComplete. onActivityResult passes picker results to the widget and stores the chosen
 * category. For video picks it also builds a JPEG thumbnail. The mIsFetchCosSig flag blocks a
 * second signature request or upload until a failure clears it.
 */
package com.android.jzbplayer.ui.home.discovery

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Handler
import android.text.TextUtils
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.qmui.addRightTextButton
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_DISCOVERY_TYPE
import com.android.jzbplayer.constant.REQUEST_CODE_VIDEO
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublish
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.ITXVideoPublishListener
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishParam
import com.android.jzbplayer.txliteav.videoupload.TXUGCPublishTypeDef.TXPublishResult
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.AppConfig
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.publishview.PublishImageAndVideoWidget
import com.android.jzbplayer.view.publishview.VideoData
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.DiscoveryItem
import com.blankj.utilcode.util.ImageUtils
import com.luck.picture.lib.PictureSelector
import io.reactivex.Observable
import kotlinx.android.synthetic.main.discovery_publish_activity.*
import java.io.Serializable

class DiscoveryPublishActivity : BasePlayerActivity(), ITXVideoPublishListener {


    companion object {
        /**
         * A null item opens an empty form for a new post, and a non-null item opens the edit form.
         * The extra key "item" must match the key initUI reads back.
         */
        fun start(context: Context, item: DiscoveryItem? = null) {
            context.startActivity(
                Intent(context, DiscoveryPublishActivity::class.java).putExtra(
                    "item",
                    item as Serializable?
                )
            )
        }
    }

    /**
     * Set from the edited item or from the type picker. add refuses to submit while this is null.
     */
    private var category: Category? = null
    private val mHandler: Handler = Handler()
    private var mVideoPublish: TXUGCPublish? = null
    /**
     * True from the start of a signature request until a signature failure, an upload failure or
     * an API error on the final submit resets it.
     */
    private var mIsFetchCosSig = false
    /**
     * Written by fetchSignature's success callback just before startPublish reads it.
     */
    private var mCosSignature: String? = null
    /**
     * Stored only when an upload finishes with retCode 0.
     */
    private var txPublishResult: TXPublishResult? = null
    private lateinit var viewModel: DiscoveryPublishViewModel
    private var discoveryItem: DiscoveryItem? = null
    private var userSelectCoverUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.discovery_publish_activity
    }

    override fun initData() {
    }

    override fun initUI() {
        discoveryItem = intent?.getSerializableExtra("item") as DiscoveryItem?
        viewModel = ViewModelProviders.of(this, factory).get(DiscoveryPublishViewModel::class.java)
        qmuiTopBar?.apply {
            title = "发现"
        }
        // The right-hand "发布" button starts the same add flow for both create and edit.
        qmuiTopBar?.also { it.addRightTextButton("发布") { add() } }
        // When editing, an empty videoUrl marks an image post, so the images are restored.
        // Otherwise the video and its cover are restored.
        discoveryItem?.apply {
            category = Category(categoryId, categoryName)
            if (TextUtils.isEmpty(videoUrl)) {
                publishView.setImageUrl(imglist)
            } else {
                publishView.setVideoData(
                    VideoData(
                        videoImg,
                        videoUrl
                    )
                )

            }
            publishView.setInputContent(content)
            setCategoryData()
        }
    }

    private fun add() {
        val inputContent = publishView.getInputContent()
        val imageUrl = publishView.getImageUrl()
        val videoData = publishView.getVideoData()
        // The checks run in order (category, then text, then media), and the first one that fails
        // shows its toast and stops the submit.
        if (category == null) {
            showToast("请选择分类")
            return
        }
        if (inputContent.isNullOrEmpty()) {
            showToast("请输入内容")
            return
        }
        if (imageUrl.isEmpty() && videoData == null) {
            showToast("请上传图片或视频")
            return
        }
        // On success it refreshes DiscoveryListFragment, picks the create or edit message from
        // whether discoveryItem is null, and closes the screen.
        val dialogObserver = object : DialogObserver<Any>(this) {
            override fun onApiSuccess(data: Any?, msg: String) {
                RefreshNotify.refresh(DiscoveryListFragment::class.java)
                showToast(if (discoveryItem==null) "发布成功" else "编辑成功")
                popBack()
            }
        }
        val videoData1 = publishView.getVideoData()
        // 本地视频需先获取签名并上传
        if (videoData1==null||videoData1.isVideoEmpty()||videoData==null||videoData.videoUrl?.startsWith("http")!=false){
            if (discoveryItem==null)
                // Image URLs are sent as one comma-joined string, and missing video fields are
                // sent as empty strings.
                viewModel.add(category!!.id,inputContent,imageUrl.joinToString(","){it},videoData?.videoUrl?:"",videoData?.thumbUrl?:"")
                    .observe(this,dialogObserver)
            else
                viewModel.edit(discoveryItem!!.id,category!!.id,inputContent,imageUrl.joinToString(","){it},videoData?.videoUrl?:"",videoData?.thumbUrl?:"")
                    .observe(this,dialogObserver)
        }else{
            fetchSignature()
        }

    }

    override fun initListener() {
        chooseTypeBtn.setOnClickListener { DiscoverySelectTypeActivity.start(this) }
        publishView.setOnSelectListener(object : PublishImageAndVideoWidget.OnSelectListener {
            override fun onSelectPic(originalUrl: List<String>?) {
                // The picker limit is nine images minus those already chosen, so three existing
                // images allow six more. A null list allows nine.
                AppUtils.selectPicture(this@DiscoveryPublishActivity, 9 - (originalUrl?.size ?: 0))
            }

            override fun onLaunchCamera() {
                AppUtils.launchCamera(this@DiscoveryPublishActivity)
            }

            override fun onSelectVideo(originalUrl: List<String>?) {
                AppUtils.selectVideo(this@DiscoveryPublishActivity)
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun fetchSignature() {
        // Guards against starting a second signature request while one is outstanding; a failed
        // signature or upload clears it so the user can try again.
        if (mIsFetchCosSig) {
            return
        }
        mIsFetchCosSig = true
        // The dialog stays up through signature and upload, and the failure branches here and in
        // onPublishComplete dismiss it.
        showProgressDialog()

        val subscribe =
            AppInjector.playerServiceRx.sign()
                .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe({
                    mCosSignature = it.data
                    startPublish()
                }, {
                    it.printStackTrace()
                    // On a signature failure the dialog is dismissed and the user is told.
                    dismissProgressDialog()
                    showToast("视频上传失败")
                    mIsFetchCosSig = false
                })
        addSubscriber(subscribe)

    }

    private fun startPublish() {
        // The handler was created with the activity, so the upload setup is posted to that thread
        // rather than run inside the Rx callback.
        mHandler.post {
            // The publisher is created once and reused on retries, and its listener is set again
            // on each publish.
            if (mVideoPublish == null) {
                mVideoPublish = TXUGCPublish(applicationContext, "")
            }
            mVideoPublish?.setListener(this)
            val param = TXPublishParam()
            // 上传签名
            param.signature = mCosSignature
            // 本地视频路径
            val videoData = publishView.getVideoData()
            // The video and cover paths both come from the widget's current VideoData. The cover
            // is the thumbnail file that getVideoThumb saved.
            param.videoPath = videoData?.videoUrl
            // 封面路径
            val videoData1 = publishView.getVideoData()
            param.coverPath = videoData1?.thumbUrl
            val publishVideo = mVideoPublish?.publishVideo(param)
            publishVideo?.toInt()
        }
    }


    @SuppressLint("SetTextI18n")
    override fun onPublishProgress(uploadBytes: Long, totalBytes: Long) {
        // Multiplying before dividing keeps integer precision, so 512 of 2048 bytes gives 25.
        val progress: Int = (uploadBytes * 100 / totalBytes).toInt()
        LogKw.d("onPublishProgress:$progress")

    }

    override fun onPublishComplete(txPublishResult: TXPublishResult) {

        LogKw.d("onPublishComplete:" + txPublishResult.retCode)
        // retCode 0 means the upload succeeded. The post is then submitted with an empty image
        // string and the uploaded video and cover URLs.
        if (txPublishResult.retCode == 0) {
            this.txPublishResult = txPublishResult

            val dialogObserver = object : DialogObserver<Any>(this) {
                override fun onApiSuccess(data: Any?, msg: String) {
                    RefreshNotify.refresh(DiscoveryListFragment::class.java)
                    showToast(if (discoveryItem==null) "发布成功" else "编辑成功")
                    popBack()
                }

                // Clearing the flag lets the user upload again after the server rejects the post.
                override fun onApiError(apiError: ApiErrorException) {
                    mIsFetchCosSig = false
                }
            }
            if (discoveryItem==null)
                viewModel.add(category!!.id,publishView.getInputContent(),"",txPublishResult.videoURL,txPublishResult.coverURL)
                    .observe(this,dialogObserver)
            else
                viewModel.edit(discoveryItem!!.id,category!!.id,publishView.getInputContent(),"",txPublishResult.videoURL,txPublishResult.coverURL)
                    .observe(this,dialogObserver)
        } else {
            mIsFetchCosSig = false
            dismissProgressDialog()
            val descMsg = txPublishResult.descMsg
            // Network failures are recognised by exception names inside descMsg and get a fixed
            // message. Any other error text is shown as it is.
            if (descMsg.contains("java.net.UnknownHostException") || descMsg.contains("java.net.ConnectException")) {
                showToast("网络连接断开，视频上传失败")
            } else {
                showToast(descMsg)
            }

        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The widget sees every result before the type and video codes are handled here, whatever
        // the result code.
        publishView.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_DISCOVERY_TYPE) {
                // A missing "data" extra leaves category null, which add then rejects.
                category = data?.getSerializableExtra("data") as Category?
                setCategoryData()
            } else if (requestCode == REQUEST_CODE_VIDEO) {
                val imgPath =
                    AppUtils.getImgPath(PictureSelector.obtainMultipleResult(data))
                // Only the first selected video is used.
                if (imgPath.isNotEmpty()) {
                    getVideoThumb(imgPath[0])

                }
            }
        }

    }

    @SuppressLint("CheckResult")
    private fun getVideoThumb(videoPath: String) {
        // The thumbnail is extracted and saved to a new cache file inside the Observable, on the
        // schedulers set by the shared transformer.
        Observable.create<String> {
            val bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 1)
            val imagePath = AppConfig.newImageCacheFileString()
            // If saving fails, the stream ends in an error: the widget's video data stays
            // unchanged and the user is told.
            if (ImageUtils.save(bitmap, imagePath, Bitmap.CompressFormat.JPEG)) {
                it?.onNext(imagePath)
                it?.onComplete()
            } else {
                it?.onError(IllegalStateException(videoPath))
            }
        }.compose((RxSchedulersTransformer.schedulersObservableTransformer()))
            .subscribe({
                // The widget gets the new thumbnail as the cover and the local file as the video,
                // so add later takes the upload path.
                publishView.setVideoData(
                    VideoData(it, videoPath)
                )
            }, { showToast("视频封面生成失败") })
    }

    private fun setCategoryData() {
        category?.apply {
            // The button shows the chosen category name as confirmation.
            chooseTypeBtn.text = "已选择：${name}"
        }
    }
}
