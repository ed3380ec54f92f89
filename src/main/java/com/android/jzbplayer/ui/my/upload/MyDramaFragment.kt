/*
 * Shows the user's own dramas as a paged list and lets them open, edit or delete each one. Pages
 * come from playerServiceRx.dramaList using the page number held by pageRecyclerView, and each
 * result goes to fetchFinish, which is also given null when a request fails. A long press opens a
 * menu, and its delete entry asks for confirmation before calling deleteDrama, then removes the
 * item locally on success. A RefreshNotify value equal to this class triggers a pull-refresh
 * reload. Both requests pass their disposable to addSubscriber.
 */
package com.android.jzbplayer.ui.my.upload

import android.arch.lifecycle.Observer
import android.os.Bundle

import blfutv.com.R
import com.android.commonlibs.net.ApiErrorHandle
import com.android.commonlibs.rx.RxSchedulersTransformer
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.MyDrama
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

class MyDramaFragment : BasePlayerListFragment<MyDrama>() {

    companion object {
        fun newInstance(): MyDramaFragment {
            val args = Bundle()
            val fragment = MyDramaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initUI() {
        super.initUI()
        showLoading()
    }

    override fun initListener() {
        adapter
                .setOnItemLongClickListener { _, _, i ->
                    val myDrama = pageRecyclerView.get(i)
                    // The drama is read at long-press time, so the edit entry opens the item that
                    // was at position i when the press happened.
                    QMUIDialog.MenuDialogBuilder(_mActivity)
                            .addItem("编辑") { dialog, which ->
                                CreateDramaActivity.start(_mActivity, myDrama)
                                dialog.dismiss()
                            }
                            .addItem("删除") { dialog, _ ->
                                dialog.dismiss()
                                // deleteItem reads position i again, so it acts on whatever item
                                // sits at that index when this menu entry is chosen.
                                deleteItem(i)
                            }
                            .show()
                    // Returning true marks the long press as consumed.
                    true
                }
    }


    internal fun deleteItem(position: Int) {
        val myDrama = pageRecyclerView.get(position)
        //提示
        MessageDialog(_mActivity)
                .setMessage("删除剧集，视频也会同时被删除，确认删除吗？")
                .bindListener { which, dialog ->
                    dialog.dismiss()
                    // Only which == 1 goes on to delete; any other button just closes the dialog.
                    if (which != 1) return@bindListener
                    showProgressDialog()
                    // The single drama id is sent under the key "ids".
                    val disposable = AppInjector.playerServiceRx.deleteDrama(mapOf("ids" to myDrama.id))
                            .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                            .subscribe({ resource ->
                                dismissProgressDialog()
                                if (resource.isSuccess()) {
                                    // Removes the deleted drama where it is now, as the list may
                                    // have changed while the request ran.
                                    pageRecyclerView.all.indexOf(myDrama).takeIf { it >= 0 }?.let { pageRecyclerView.remove(it) }
                                } else {
                                    showToast(resource.message)
                                }
                            }, { e ->
                                dismissProgressDialog()
                                ApiErrorHandle.handleError(e)
                            })
                    addSubscriber(disposable)
                }
                .show()
    }

    override fun initData() {
        RefreshNotify.refreshNotify.observe(this, Observer { cls ->
            if (cls == this@MyDramaFragment.javaClass) {
                // Pull-refresh mode is set before loadItemData so the reload is treated as a
                // refresh rather than a next page.
                pageRecyclerView.setPullRefresh(true)
                // Clearing the value keeps the same notification from causing another reload if
                // the observer is handed the latest value again.
                RefreshNotify.refreshNotify.value = null
                loadItemData()
            }
        })
        // The first page loads at once, whether or not a refresh notification arrives.
        loadItemData()
    }

    override fun loadItemData() {
        val disposable = AppInjector.playerServiceRx.dramaList(mapOf("page" to pageRecyclerView.pageNum.toString()))
                .compose(RxSchedulersTransformer.schedulersFlowableTransformer())
                .subscribe({ resource ->
                    val dramaPage = resource.data
                    // fetchFinish runs even for an unsuccessful resource, with its content or
                    // null, and the toast then shows the message.
                    fetchFinish(dramaPage?.content)
                    if (!resource.isSuccess()) {
                        showToast(resource.message)
                    }
                }, { e ->
                    // A failed request also ends the loading state, and the error is shown.
                    ApiErrorHandle.handleError(e)
                    fetchFinish(null)
                })
        addSubscriber(disposable)
    }

    override fun convertItemData(helper: BaseViewHolder, item: MyDrama) {
        GlideUtils.video3_4Img(item.coverImg, helper.getView(R.id.videoThumbnailTv))
        // For example, category "A" and subcategory "B" show as "A·B", and a count of 3 shows as
        // "3个视频".
        helper.setText(R.id.videoTitleText, item.title)
                .setText(R.id.videoCatText, item.categoryName + "·" + item.subCategoryName)
                .setText(R.id.videoTagText, item.labels)
                .setText(com.android.jzbplayer.R.id.videoCountText, item.count.toString() + "个视频")
                .setText(R.id.videoDesText, item.desc)
        // The listener is set again on each bind, so a recycled row always opens the drama it
        // currently shows.
        helper.itemView.setOnClickListener { MyDramaDetailActivity.start(_mActivity, item.id) }

    }

    override fun getItemLayoutId(): Int {
        return com.android.jzbplayer.R.layout.video_item_my_drama
    }
}
