/*
 * Lists video-review messages page by page on top of the shared list activity. initData subscribes
 * once to the view model's itemsData and then asks for the current page. Each later loadItemData
 * call only pushes a new page number, and every page result reaches fetchFinish through that one
 * observer. convertItemData binds a single message to the item layout.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoMsg
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class VideoMsgListActivity : BasePlayerListActivity<VideoMsg>() {
    override fun getItemLayoutId() = R.layout.video_msg_item
    private lateinit var viewModel: VideoMsgListViewModel

    override fun initUI() {
        super.initUI()
        viewModel = ViewModelProviders.of(this,factory).get(VideoMsgListViewModel::class.java)
        qmuiTopBar?.setTitle("视频审核消息")
        // Adds a 10dp padding decoration to the list, with includeEdge set to true.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(10), includeEdge = true))
        showLoading()
    }

    override fun initData() {
        // This observer is registered only once. Every later page arrives here through the view
        // model's switchMap.
        viewModel.itemsData.observe(this, object : ApiObserver<Page<VideoMsg>>() {
            override fun onApiSuccess(data: Page<VideoMsg>?, msg: String) {
                // A failed or empty payload passes null content into fetchFinish.
                fetchFinish(data?.content)
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        // The page number comes from the list widget, so paging state lives in pageRecyclerView
        // and not in this activity.
        viewModel.fetchItems(pageRecyclerView.pageNum);
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, VideoMsgListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoMsg) {
        helper.setText(R.id.timeText,item.createDate)
                .setText(R.id.titleText,item.content)
                .setText(R.id.videoTitleText,item.title)
                .setText(R.id.videoDesText,item.desc);
        // Loads the message image into the thumbnail view.
        GlideUtils.video16_9Img(item.img,helper.getView(R.id.videoThumbnailTv));
    }
}
