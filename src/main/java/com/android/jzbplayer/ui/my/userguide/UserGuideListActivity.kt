/*
 * Shows a pull-to-refresh list of user guide titles and opens a tapped entry's full text in a web
 * page. initUI sets up the view model, refresh layout, recycler view and click handling, and
 * initData relies on the view model being assigned there. Each load goes from loadItemData to the
 * view model's fetchItems, and the itemsData observer then fills the adapter, ends the refresh and
 * switches between the loading, content and error views. A tap fetches that entry's detail by id
 * and passes its title and content to WebPageActivity.
 */
package com.android.jzbplayer.ui.my.userguide

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.android.commonlibs.net.livedata.ProgressObserver
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.vo.ActivityInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 用户指南
 */
class UserGuideListActivity : BasePlayerListActivity<ActivityInfo>() {

    /**
     * Assigned in initUI, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: UserGuideViewModel

    override fun initUI() {
        qmuiTopBar?.also { topbar ->
            topbar.setTitle("用户指南")
        }
        viewModel = ViewModelProviders.of(this, factory).get(UserGuideViewModel::class.java)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // The flag is set on pageRecyclerView before the reload starts, so it is
                    // already in place when the new data arrives.
                    pageRecyclerView.pullRefresh = true
                    loadItemData()
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
        }
        // The layout manager is set first, and then pageRecyclerView binds the shared adapter to
        // this same view.
        pageRecyclerView.bindAdapter(findViewById<RecyclerView>(R.id.recyclerView), adapter)

        adapter.onItemClickListener = object: BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The !! throws if the adapter returns null for this position.
                this@UserGuideListActivity.adapter.getItem(position)!!.also {
                    // Each tap starts a new request and observer tied to this activity's
                    // lifecycle, so repeated taps repeat the request.
                    viewModel.activityInfo(it.id).observe(this@UserGuideListActivity, object : ProgressObserver<ActivityInfo>(this@UserGuideListActivity) {
                        override fun onApiSuccess(data: ActivityInfo?, msg: String) {
                            // A success with null data opens nothing.
                            data?.also {
                                WebPageActivity.start(this@UserGuideListActivity, it.title, it.content)
                            }
                        }
                    })


                }
            }
        }
        // The loading view stays until the observer in initData gets data or a finished empty
        // result.
        showLoading()
    }

    override fun initData() {
        viewModel.itemsData.observe(this, object: Observer<Resource<List<ActivityInfo>>> {
            override fun onChanged(it: Resource<List<ActivityInfo>>?) {
                it?.also { resource ->
                    resource.data?.also {
                        // Any Resource carrying data, whatever its status, ends the refresh and
                        // replaces the whole list through setNewData.
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        showContent()
                        adapter.setNewData(it)
                    }
                    // A finished load without data ends the refresh, and the error view replaces
                    // the loading one while no list is shown.
                    if (resource.status != Status.LOADING && resource.data == null) {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // When earlier items are still shown, the old list stays instead of the
                        // error view.
                        if (adapter.data.isEmpty()) showError()
                    }
                }
            }
        })
        // The first load starts only after the observer is attached.
        loadItemData()
    }

    override fun loadItemData() {
        // Every load, the first one and each pull refresh alike, asks for page 0.
        viewModel.fetchItems(0)
    }

    override fun getItemLayoutId() = R.layout.simple_list_item

    /**
     * Each row of simple_list_item shows only the title in R.id.text.
     */
    override fun convertItemData(helper: BaseViewHolder, item: ActivityInfo) {
        helper.setText(R.id.text, item.title)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserGuideListActivity::class.java))
        }
    }
}
