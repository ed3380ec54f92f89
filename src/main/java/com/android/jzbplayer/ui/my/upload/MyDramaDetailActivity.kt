/*
 * Shows one of the user's uploaded dramas in a pull-to-zoom scroll view that holds a cover image,
 * a header with cover, title, category and an add button, and a non-scrolling list of the drama's
 * videos. initUI builds the views and reads dramaId from the intent. initData loads the drama
 * through playerServiceRx.dramaInfo and loads it again whenever RefreshNotify posts this class.
 * showDramaInfo fills the header and the list from the shared dramaInfo field. The add button
 * records the publish target, opens a video picker, and onActivityResult turns the first picked
 * video into a cover image before opening VideoPublishActivity.
 */
package com.android.jzbplayer.ui.my.upload

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import blfutv.com.R

import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.commonlibs.widget.pulltozoomview.PullToZoomScrollViewEx
import com.android.jzbplayer.constant.REQUEST_CODE_VIDEO
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.utils.AppConfig
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.MyDrama
import com.android.jzbplayer.vo.MyVideo
import com.android.jzbplayer.vo.VideoType
import com.blankj.utilcode.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.PictureSelector
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class MyDramaDetailActivity : BasePlayerActivity() {

    companion object {
        /**
         * Only dramaId is required; dramaInfo defaults to null and is put as an extra as given.
         */
        fun start(context: Context, dramaId: String, dramaInfo: MyDrama? = null) {
            val intent = Intent(context, MyDramaDetailActivity::class.java)
            intent.putExtra("dramaId", dramaId)
            intent.putExtra("dramaInfo", dramaInfo)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.my_drama_detail_activity

    override fun useRootLayout(): Boolean = false

    private lateinit var dramaId: String
    /**
     * Null until the first successful dramaInfo response; the add button and the top bar title
     * both depend on it.
     */
    private var dramaInfo: MyDrama?=null
    private lateinit var zoomIv: ImageView
    private lateinit var videoThumbnailTv: ImageView
    private lateinit var videoTitleText: TextView
    private lateinit var videoDesText: TextView
    private lateinit var addBtn: QMUIRoundButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseQuickAdapter<MyVideo, BaseViewHolder>
    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    override fun initUI() {
        // Must be set before loadDramaVideo runs, since every request sends this id.
        dramaId = intent.getStringExtra("dramaId")

        initZoomView()
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(View.OnClickListener {
            popBack()
        })
        // Alpha 0 leaves the bar transparent over the zoom image until the scroll listener raises
        // it.
        findViewById<QMUITopBar>(R.id.topbar).setBackgroundAlpha(0)

        initRecyclerView()

    }

    private fun initZoomView() {
        // All three layouts are inflated without a parent; the scroll view below becomes their
        // parent through the three setters.
        var zoomView = layoutInflater.inflate(R.layout.my_drama_zoom_view, null)
        var headerView = layoutInflater.inflate(R.layout.my_drama_detail_header_view,null)
        var contentView = layoutInflater.inflate(R.layout.my_drama_detail_video_rv,null)

        zoomIv = zoomView.findViewById(R.id.iv_zoom)
        videoThumbnailTv = headerView.findViewById(R.id.videoThumbnailTv)
        videoTitleText = headerView.findViewById(R.id.videoTitleText)
        videoDesText = headerView.findViewById(R.id.videoDesText)
        addBtn = headerView.findViewById(R.id.addBtn)
        recyclerView = contentView.findViewById(R.id.recyclerView)

        findViewById<PullToZoomScrollViewEx>(R.id.scrollView).setZoomView(zoomView)
        findViewById<PullToZoomScrollViewEx>(R.id.scrollView).setHeaderView(headerView)
        findViewById<PullToZoomScrollViewEx>(R.id.scrollView).setScrollContentView(contentView)

        // Fixes the header at 230dp tall, converted to pixels for the current screen.
        findViewById<PullToZoomScrollViewEx>(R.id.scrollView).setHeaderLayoutParams(
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(this,230)
            )
        )
        // Fade the top bar in while scrolling and show the title once the header is mostly gone
        findViewById<PullToZoomScrollViewEx>(R.id.scrollView).setOnScrollViewChangedListener(object :
            PullToZoomScrollViewEx.OnScrollViewChangedListener{
            override fun onInternalScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Alpha is t/2, so scroll offsets 0 to 510 map onto 0 to 255; for example, t = 300
                // gives alpha 150. Past 510 the bar keeps the last alpha it was given.
                if(t>=0 && t <=510){
                    findViewById<QMUITopBar>(R.id.topbar).setBackgroundAlpha(t/2)
                }
                // The switch point is 200 pixels of scroll, not dp. Before the drama has loaded,
                // dramaInfo?.title is null.
                if(t>200){
                    findViewById<QMUITopBar>(R.id.topbar).setTitle(dramaInfo?.title)
                }else{
                    findViewById<QMUITopBar>(R.id.topbar).setTitle("")
                }
            }
        })
    }


    private fun initRecyclerView() {
        adapter = object : BaseQuickAdapter<MyVideo, BaseViewHolder>(R.layout.video_item_my_video) {
            override fun convert(helper: BaseViewHolder, item: MyVideo) {
                // Called for each bound row; the cover uses the 16:9 image loader.
                GlideUtils.video16_9Img(item.img, helper.getView(R.id.videoThumbnailTv))

                helper.setText(R.id.videoTitleText, item.title)
                    .setText(R.id.videoDesText, item.categoryName + "·" + item.subCategoryName)

                // Status codes map to three fixed display strings.
                var reviewStatus  = when(item.reviewStatus){
                    0-> "审核中"
                    1-> "审核通过"
                    else -> "审核不通过"
                }
                // The review status goes in its own field, beside the category line. Any status
                // other than 0 or 1, including unknown values, reads as rejected.
                helper.setText(R.id.videoStatusText, reviewStatus)

                helper.itemView.setOnClickListener {
                    // Only status 1 opens VideoDetailActivity, which receives both the video id
                    // and its drama id; any other status shows a toast and stops.
                    if (item.reviewStatus != 1) {
                        showToast("审核通过后才可播放。")
                        return@setOnClickListener
                    }
                    VideoDetailActivity.start(helper.itemView.context, item.id,item.dramaId)
                }
            }

        }

        // The list never scrolls by itself, so moving through the page is left to the outer
        // PullToZoomScrollViewEx.
        recyclerView.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        recyclerView.adapter = adapter
        // Must run after the adapter is assigned above, because it sets adapter.emptyView.
        initAdapterEmptyView()

        // The lambda's adapter parameter shadows the field, and its item is cast to MyVideo.
        // Returning true consumes the long press so no click follows.
        adapter.setOnItemLongClickListener { adapter, view, i ->
            var item = adapter.getItem(i) as MyVideo
            QMUIDialog.MenuDialogBuilder(this)
                .addItem("编辑") { d, _ ->
                    VideoPublishActivity.start(this@MyDramaDetailActivity, item)
                    d.dismiss()
                }
                .addItem("删除") { d, _ ->
                    d.dismiss()
                    // The menu closes first, then deleteItem opens its own confirmation dialog.
                    deleteItem(i)
                }
                .show()
            true
        }
    }

    private fun initAdapterEmptyView() {
        // The cast assumes the root of empty_view_include is a QmuiEmptyViewExt.
        adapterEmptyView =
            layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        // dp换算成px
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            QMUIDisplayHelper.dp2px(this, 320)
        )
        adapterEmptyView.layoutParams = params
        adapter.emptyView = adapterEmptyView

        // show(true) is the state before any data arrives; the later show(String) calls in
        // loadDramaVideo and showDramaInfo replace it with a message.
        adapterEmptyView.show(true)
    }

    override fun initListener() {

        // Clicks do nothing until dramaInfo has loaded.
        addBtn.setOnClickListener {
            dramaInfo?.let {
                // These static fields on MyVideoActivity carry the publish type and target drama
                // across screens, so they are set before the picker opens.
                MyVideoActivity.publishType = VideoType.Drama
                MyVideoActivity.dramaId = it.id

                // The picked video comes back through onActivityResult, which handles it only for
                // REQUEST_CODE_VIDEO.
                AppUtils.selectVideo(this)
            }
        }

    }

    /**
     * position is the adapter index from the long-press menu; the item is captured now, before the
     * dialog is shown.
     */
    internal fun deleteItem(position: Int) {
        val item = adapter.getItem(position)
        MessageDialog(this)
            .setMessage("确认删除此视频，删除后将不可恢复")
            .bindListener { v, messageDialog ->

                messageDialog.dismiss()
                // Only button value 1 confirms; any other value just closes the dialog.
                if (v != 1) return@bindListener

                showProgressDialog()
                // Sends the single video id under the "ids" key.
                val disposable = AppInjector.playerServiceRx.deleteVideo(mapOf("ids" to item!!.id))
                    .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                    .subscribe(Consumer {
                        dismissProgressDialog()
                        if (it.isSuccess()) {
                            // The deleted video's row is looked up again, as the list may have
                            // changed since the menu opened.
                            adapter.data.indexOf(item).takeIf { it >= 0 }?.let { adapter.remove(it) }
                        } else {
                            showToast(it.message)
                        }
                    }, Consumer {
                        dismissProgressDialog()
                        // On a network or parse error the progress dialog is closed and the error
                        // is shown.
                        ApiErrorHandle.handleError(it)
                    })
                // Registered with the base activity through addSubscriber, as are the other
                // requests here.
                addSubscriber(disposable)

            }.show()
    }

    override fun initData() {

        // Observed with this activity's lifecycle, and values naming other classes are ignored.
        RefreshNotify.refreshNotify.observe(this, Observer {
            if( it == this::class.java){
                // The value is cleared before reloading so the same notice does not trigger a
                // second reload when the observer fires again.
                RefreshNotify.refreshNotify.value = null
                loadDramaVideo()
            }
        })

        // First load. Later loads come only from the RefreshNotify observer above.
        loadDramaVideo()
    }

    private fun loadDramaVideo() {
        val disposable = AppInjector.playerServiceRx.dramaInfo(id = dramaId)
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe(Consumer {
                if (it.isSuccess()) {
                    // Each response replaces dramaInfo as a whole, and showDramaInfo then swaps in
                    // the full video list.
                    dramaInfo = it.data
                    showDramaInfo()
                } else {
                    showToast(it.message)
                }
            }, Consumer {
                // A failed request ends the loading state and shows the error.
                ApiErrorHandle.handleError(it)
                // The empty view switches from its initial state to the data_empty_tip string.
                adapterEmptyView.show(getString(com.android.jzbplayer.R.string.data_empty_tip))
            })
        addSubscriber(disposable)
    }

    private fun showDramaInfo() {
        dramaInfo?.let {
            // The same coverImg fills both the 16:9 zoom image and the 3:4 header thumbnail.
            GlideUtils.video16_9Img(it.coverImg, zoomIv)
            GlideUtils.video3_4Img(it.coverImg, videoThumbnailTv)
            videoTitleText.setText(it.title)
            videoDesText.setText("分类"+it.categoryName + "·" + it.subCategoryName)

            // setNewData replaces rather than appends, so a reload never duplicates rows.
            adapter.setNewData(it.videoList)
            // Sets the text the empty view shows when videoList is empty.
            adapterEmptyView.show("还没有上传视频，赶快上传吧~")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code and the request code must match; a cancelled pick does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_VIDEO) {
            val result = PictureSelector.obtainMultipleResult(data)
            val pathList = AppUtils.getImgPath(result)
            // Only the first selected path is used, and an empty selection is ignored.
            if (pathList.isNotEmpty()) {
                getVideoThumb(pathList[0])
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun getVideoThumb(videoPath: String) {

        // If the thumbnail cannot be saved, the stream ends in an error, so the publish screen is
        // not opened and the user is told. A null frame from createVideoThumbnail is passed into
        // ImageUtils.save as-is.
        Observable.create(ObservableOnSubscribe<String> {
            // Frame extraction and saving happen inside the Observable, so the thread they run on
            // is set by the compose transformer below.
            val frameBitmap =
                ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND)
            // Each call asks AppConfig for a new cache file path for the JPEG.
            val imgPath = AppConfig.newImageCacheFileString()
            if (ImageUtils.save(frameBitmap, imgPath, Bitmap.CompressFormat.JPEG)) {
                it.onNext(imgPath)
                it.onComplete()
            } else {
                // The error carries the video path as its message; the subscriber shows a fixed
                // toast instead.
                it.onError(IllegalStateException(videoPath))
            }

        }).compose(RxSchedulersTransformer.schedulersObservableTransformer())
            .subscribe(
                Consumer {
                    // VideoPublishActivity receives the video under "path" and the saved cover
                    // under "coverpath".
                    val intent = Intent(applicationContext, VideoPublishActivity::class.java)
                    intent.putExtra("path", videoPath)
                    intent.putExtra("coverpath", it)
                    startActivity(intent)
                },
                Consumer { showToast("视频封面生成失败") }
            )

    }


}
