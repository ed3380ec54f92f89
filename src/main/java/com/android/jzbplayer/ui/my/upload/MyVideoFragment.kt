/*
 * Shows a paged list of videos from the player service's video list call, each with a thumbnail,
 * category line and review status, and lets a long press edit or delete an item. initData loads
 * the first page and also watches RefreshNotify to reload on demand. loadItemData sends the
 * current page number and passes the returned content to fetchFinish. deleteItem asks for
 * confirmation, calls deleteVideo, and removes the item locally only when the server reports
 * success. Every request's Disposable is handed to addSubscriber.
 */
package com.android.jzbplayer.ui.my.upload

import android.arch.lifecycle.Observer
import android.content.DialogInterface
import android.os.Bundle
import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.R
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.MyVideo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MyVideoFragment: BasePlayerListFragment<MyVideo>() {
    companion object {
        fun newInstance():MyVideoFragment{
            val bundle =Bundle()
            val fragment=MyVideoFragment()
            fragment.arguments=bundle
            return fragment
        }
    }

    override fun initUI() {
        super.initUI()
        showLoading()
    }

    override fun initListener() {
        // Returning true at the end consumes the long press, so the item view's own click listener
        // does not also fire.
        adapter.setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
            val video=pageRecyclerView[position]
            QMUIDialog.MenuDialogBuilder(_mActivity)
                .addItem("编辑",DialogInterface.OnClickListener { dialog, _ ->
                    VideoPublishActivity.start(_mActivity,video)
                    dialog.dismiss()
                })
                .addItem("删除",DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // The menu is closed first, and deleteItem then opens its own confirmation
                    // dialog for the same position.
                    deleteItem(position)
                })
                .show()
            true
        })
    }

    fun deleteItem(position:Int){
        val video=pageRecyclerView[position]
        MessageDialog(_mActivity)
            .setMessage("确认删除此视频，删除后将不可恢复")
            .bindListener { which, dialog ->
                dialog.dismiss()
                // Only button index 1 goes on to delete; any other choice just closes the dialog.
                if (which != 1) return@bindListener
                showProgressDialog()
                val disposable=AppInjector
                    .playerServiceRx
                    .deleteVideo(mapOf("ids" to video.id))
                    .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                    .subscribe({
                        dismissProgressDialog()
                        if(it.isSuccess()){
                            // The deleted video is looked up again, as the list may have changed
                            // since the dialog opened.
                            pageRecyclerView.all.indexOf(video).takeIf { it >= 0 }?.let { pageRecyclerView.remove(it) }
                        }else{
                            // On a failed response the server message is shown and the list stays
                            // as it is.
                            showToast(it.message)
                        }
                    },{
                        // The progress dialog is closed on both the success and the error path
                        // before anything else runs.
                        dismissProgressDialog()
                        ApiErrorHandle.handleError(it)
                    })
                addSubscriber(disposable)
            }
            .show()
    }
    override fun initData() {
        // Reload the list when a refresh is requested for this fragment class
        RefreshNotify.refreshNotify.observe(this, Observer {
            // Only a request naming this fragment's class triggers a reload.
            if(it==javaClass){
                // LiveData hands its latest value to an observer each time it becomes active, so
                // clearing it stops the same request from reloading again later.
                RefreshNotify.refreshNotify.value=null
                pageRecyclerView.setPullRefresh(true)
                loadItemData()
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        val disposable =AppInjector
            .playerServiceRx
            .videoList(mapOf("page" to pageRecyclerView.getPageNum().toString()))
            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
            .subscribe({
                // fetchFinish runs even when the response fails, with null if there is no data, so
                // the list always leaves its loading state.
                fetchFinish(it.data?.content)
                if(!it.isSuccess()){
                    showToast(it.message)
                }
            },{
                ApiErrorHandle.handleError(it)
                // A thrown error also ends the fetch with no items.
                fetchFinish(null)
            })
        addSubscriber(disposable)
    }

    override fun convertItemData(helper: BaseViewHolder, item: MyVideo) {
        GlideUtils.video16_9Img(item.img,helper.getView(blfutv.com.R.id.videoThumbnailTv))
        helper.setText(blfutv.com.R.id.videoTitleText,item.title)
            .setText(blfutv.com.R.id.videoDesText,"${item.categoryName}·${item.subCategoryName}")
            .setText(R.id.videoStatusText, when(item.reviewStatus){
                0->"审核中"
                1->"审核通过"
                else -> "审核不通过"
            })

        // Only approved items (status 1) open the detail screen; the others show a toast saying
        // playback needs approval.
        helper.itemView.setOnClickListener {   if(item.reviewStatus!=1){
                showToast("审核通过后才可播放。")
                return@setOnClickListener
            }
            VideoDetailActivity.start(helper.itemView.context,item.id,item.dramaId)}
    }

    override fun getItemLayoutId(): Int=R.layout.video_item_my_video
}
