/*
 * Shows a paged list of discovery items for one Category passed in through newInstance.
 * Pull-to-refresh, load-more and RefreshNotify events all call loadItemData, which sends the page
 * number and category id to DiscoveryListViewModel. initData observes the view model's itemsData
 * and hands each finished result to fetchFinish, which appends it into pageRecyclerView, the data
 * source the adapter draws from. viewModel and category are lateinit and only set in initUI, so
 * initUI must run before initData and before any load.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.util.PageRecyclerView
import com.android.jzbplayer.R
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.utils.RecyclerViewBindFloatViewHelper
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.vo.Category
import com.android.jzbplayer.vo.DiscoveryItem

import kotlinx.android.synthetic.main.discovery_list_fragment.*

class DiscoveryListFragment : BasePlayerFragment() {
    private val pageRecyclerView by lazy { PageRecyclerView<DiscoveryItem>() }
    private lateinit var viewModel: DiscoveryListViewModel
    private lateinit var category: Category
    // The adapter is given pageRecyclerView.all as its data, so rows are changed through
    // pageRecyclerView rather than through the adapter.
    private val adapter by lazy { DiscoveryListAdapter(pageRecyclerView.all) }

    companion object {
        fun newInstance(category: Category): DiscoveryListFragment {
            val fragment = DiscoveryListFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", category)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int = R.layout.discovery_list_fragment

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(DiscoveryListViewModel::class.java)
        // The !! throws if the fragment was created without the "data" argument that newInstance
        // puts in.
        category = arguments!!.getSerializable("data") as Category
        refreshLayout.setOnRefreshListener {
            // Marks this load as a pull refresh before loadItemData reads
            // pageRecyclerView.pageNum.
            pageRecyclerView.setPullRefresh(true)
            loadItemData()
        }
        recyclerView.layoutManager = LinearLayoutManager(_mActivity)
        pageRecyclerView.bindAdapter(recyclerView, adapter)
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener {
            // Marks this load as a page append, the counterpart of the refresh listener above.
            pageRecyclerView.setPullRefresh(false)
            loadItemData()
        }
        RecyclerViewBindFloatViewHelper.rvBindFloatView(publishBtn, recyclerView)
        showLoading()
    }


    override fun initListener() {
        publishBtn.setOnClickListener { DiscoveryPublishActivity.start(_mActivity) }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = pageRecyclerView[position]
            when (view.id) {
                R.id.likeText -> like(view, position)
                R.id.replyText -> { DiscoveryDetailActivity.start(_mActivity, item.id, item, true) }
            }
        }
        adapter.setOnItemClickListener { _, view, position ->
            val item = pageRecyclerView[position]
            DiscoveryDetailActivity.start(_mActivity, item.id, item)
        }
    }

    override fun initData() {
        viewModel.itemsData.observe(this, Observer {
            // Any status other than LOADING ends the spinner, so an error reaches fetchFinish too,
            // usually with null content.
            if (it?.status != Status.LOADING) fetchFinish(it?.data?.content)
        })
        RefreshNotify.refreshNotify.observe(this, Observer{
            // Reacts only when the notified class is this fragment's own class and the fragment is
            // visible; setting the value back to null consumes the event so it does not fire
            // again.
            if (it == this.javaClass && userVisibleHint) {
                RefreshNotify.refreshNotify.value = null
                pageRecyclerView.setPullRefresh(true)
                loadItemData()
            }
        })
        loadItemData()
    }

    private fun loadItemData() {
        val map = mapOf(Pair("page", pageRecyclerView.pageNum.toString()),
                Pair("categoryId", category.id))
        viewModel.fetchItems(map)
    }

    private fun fetchFinish(datas: List<DiscoveryItem>?) {
        refreshLayout.finishRefresh()
        showContent()
        // If nothing is shown yet and the page is empty or null, the error view appears; once rows
        // exist, an empty later page still goes to add, e.g. size 20 with an empty page 3 keeps
        // the list.
        if (datas?.isEmpty() == false || pageRecyclerView.size() > 0) {
            pageRecyclerView.add(datas)
        } else {
            showError()
        }
    }

    @SingleClick
    private fun like(view: View, position: Int) {
        val item = pageRecyclerView[position]
        // Sends a like request only for items not yet liked; on success the item is marked liked,
        // its count goes up by one and its row is replaced in place.
        if (!item.isLike) viewModel.like(mapOf(Pair("moodId", item.id))).observe(this, object : DialogObserver<Any>(this) {
            override fun onApiSuccess(data: Any?, msg: String) {
                item.isLike = true
                item.like = item.like + 1
                pageRecyclerView.setData(item, position)
            }
        })
        else showToast("已点赞")
    }
}
