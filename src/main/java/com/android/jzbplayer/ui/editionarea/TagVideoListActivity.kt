/*
 * Shows the videos and dramas for one tag in a paged list built on the base list activity. The tag
 * name comes in as the "tagName" extra. It sets the title and goes to the view model before the
 * first page is requested. Each page number goes through fetchItems, and the result comes back
 * through itemsData into fetchFinish. Each row shows its first video and a nested three-column
 * grid of its dramas.
 */
package com.android.jzbplayer.ui.editionarea

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.DramaGridFixAdapter
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.TagVideoResult
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class TagVideoListActivity : BasePlayerListActivity<TagVideoResult>() {

    companion object {
        fun start(context: Context, tagName: String) {
            context.startActivity(Intent(context, TagVideoListActivity::class.java).putExtra("tagName", tagName))
        }
    }

    /** viewModel */
    private lateinit var viewModel: TagVideoListViewModel

    override fun initUI() {
        super.initUI()
        viewModel = ViewModelProviders.of(this, factory)[TagVideoListViewModel::class.java]
        // Uses the same extra key that start writes.
        qmuiTopBar?.setTitle(intent?.getStringExtra("tagName"))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(10), 0, true))
        showLoading()
    }

    override fun convertItemData(helper: BaseViewHolder, item: TagVideoResult) {
        // The video view is shown only when videoList has a first element. Otherwise it is hidden.
        item.videoList.getOrNull(0)?.apply {
            helper.setGone(R.id.home_video_item, true)
            UIUtils.convertHomeVideoItem(helper, this)
        } ?: helper.setGone(R.id.home_video_item, false)

        helper.getView<RecyclerView>(R.id.tagVideoRv).apply {
            // A recycled row keeps its nested adapter, so the layout manager and decoration are
            // added only on the first bind. Later binds swap in the new dramaList, which keeps
            // decorations from stacking.
            if (adapter == null) {
                adapter = DramaGridFixAdapter(item.dramaList)
                layoutManager = GridLayoutManager(this@TagVideoListActivity, 3)
                addItemDecoration(SimpleGridPaddingDecoration(3, QMUIDisplayHelper.dp2px(this@TagVideoListActivity, 5), true))
            } else {
                (adapter as DramaGridFixAdapter).setNewData(item.dramaList)
            }
        }
    }

    override fun initData() {
        viewModel.itemsData.observe(this,
                object : ApiObserver<List<TagVideoResult>>() {
                    override fun onApiSuccess(data: List<TagVideoResult>?, msg: String) {
                        fetchFinish(data)
                    }
                })

        // This must come before loadItemData, because the view model throws if a page is requested
        // while tagName is empty.
        viewModel.initParams(intent?.getStringExtra("tagName") ?: "")
        loadItemData()
    }

    override fun loadItemData() {
        // Requests whatever page number the paged recycler view currently holds.
        viewModel.fetchItems(pageRecyclerView.getPageNum())
    }

    /**
     * Three results per page.
     */
    override val pageSize: Int get() = 3

    override fun getItemLayoutId(): Int = R.layout.video_item_tag_video_item
}
