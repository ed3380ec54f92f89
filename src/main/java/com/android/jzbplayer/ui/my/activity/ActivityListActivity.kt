/*
 * Lists activity announcements in a pull-to-refresh list and opens a tapped item's content in a
 * web page. initUI wires up the refresh layout, the recycler view, the divider and the click
 * handling, then shows the loading view. initData observes the view model's itemsData and starts
 * the first load. Every load, whether first or pulled, goes through loadItemData. The observer
 * then ends the refresh spinner and switches between the content view and the error view depending
 * on whether data arrived.
 */
package com.android.jzbplayer.ui.my.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.commonlibs.net.livedata.ProgressObserver
import com.android.commonlibs.net.resource.Status
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.ActivityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ActivityListActivity : BasePlayerListActivity<ActivityInfo>() {
    private lateinit var viewModel: ActivityListViewModel

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ActivityListActivity::class.java))
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.activity_list_item
    }

    /**
     * Binds each row: Glide loads the item image into the thumbnail view, and the title goes into
     * the text view.
     */
    override fun convertItemData(helper: BaseViewHolder, item: ActivityInfo) {
        GlideUtils.image(item.img, helper.getView<ImageView>(blfutv.com.R.id.videoThumbnailTv))
        helper.setText(R.id.videoTitle, item.title)
    }

    override fun initUI() {
        qmuiTopBar?.setTitle("活动公告")
        viewModel = ViewModelProviders.of(this, factory).get(ActivityListViewModel::class.java)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Marks the paging view as being in a pull refresh before the reload is requested.
                pageRecyclerView.setPullRefresh(true)
                loadItemData()
            }
        })
        // The layout manager is set before the adapter is bound, so the list can lay out its rows
        // once data arrives.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@ActivityListActivity)
        pageRecyclerView.bindAdapter(findViewById<RecyclerView>(R.id.recyclerView), adapter)
        //分割线
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(10), 0, true))

        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The item is read from this activity's list adapter rather than from the
                // listener's adapter parameter.
                val item = this@ActivityListActivity.adapter.getItem(position)
                // Each tap sends a new detail request whose observer is tied to this activity's
                // lifecycle. Only a successful response with data opens the web page, using the
                // detail title and the returned content.
                viewModel.activityInfo(item!!.id).observe(this@ActivityListActivity, object : ProgressObserver<ActivityInfo>(this@ActivityListActivity) {
                    override fun onApiSuccess(data: ActivityInfo?, message: String) {
                        data?.let {
                            WebPageActivity.start(this@ActivityListActivity, "活动详情", data.content)
                        }
                    }
                })
            }
        })
        // The loading view stays up until the itemsData observer switches to the content view or
        // the error view.
        showLoading()
    }

    override fun initData() {
        viewModel.itemsData.observe(this, Observer {
            it?.data?.let {
                // Stops the refresh spinner when data arrived; a response without data is handled
                // below.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                showContent()
                adapter.setNewData(it)
                // A successful but empty list still counts as data. For example, a response of []
                // shows the content view, clears the adapter and then puts the error view over it.
                if (it.isEmpty()) {
                    showError()
                }
            }
            // A finished load without data ends the refresh too, and the error view replaces the
            // loading one while no list is shown.
            if (it != null && it.status != Status.LOADING && it.data == null) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (adapter.data.isEmpty()) showError()
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        // Each call sets the view model's refresh trigger, so itemsData runs the list request
        // again.
        viewModel.fetchItems(0)
    }
}
