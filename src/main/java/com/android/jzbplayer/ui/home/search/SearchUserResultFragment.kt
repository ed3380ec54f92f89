/*
 * Shows user search results as a paged list in which each row has the user's header and a
 * horizontal strip of that user's videos. initUI gets SearchResultViewModel and the keyword from
 * the arguments, initData subscribes to userItems and starts the first fetch, and setKeyword lets
 * the host run a new search later. Every load that is no longer in progress goes to fetchFinish
 * with the page content.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.HorScrollerVideoItemAdapter
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.UpListResult
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class SearchUserResultFragment : BasePlayerListFragment<UpListResult>() {
    private lateinit var viewModel: SearchResultViewModel

    private var keyword: String? = null

    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_with_empty_view
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_up_video_item
    }

    override fun initUI() {
        // viewModel is lateinit, so it must be assigned here before initData or loadItemData read
        // it, or they throw.
        viewModel =
            ViewModelProviders.of(this, factory).get(SearchResultViewModel::class.java)
        // The !! throws if the fragment has no arguments, so it has to be created through
        // newInstance.
        keyword = arguments!!.getString("keyword")
        super.initUI()
        showLoading()
    }

    /**
     * Replaces the keyword, switches pull-refresh on, and fetches again using the list's current
     * pageNum.
     */
    fun setKeyword(keyword: String) {
        pageRecyclerView.setPullRefresh(true)
        this.keyword = keyword
        loadItemData()
    }

    override fun initData() {
        viewModel.userItems.observe(this, object : Observer<Resource<Page<UpListResult>>> {
            override fun onChanged(resource: Resource<Page<UpListResult>>?) {
                // Any status other than LOADING is passed on, including a null resource or an
                // error without data, so fetchFinish can receive null content.
                if (resource?.status != Status.LOADING) {
                    fetchFinish(resource?.data?.content)
                }
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        // A missing keyword is sent as an empty string; for example, pageNum 2 with keyword "cat"
        // gives page=2 and searchText=cat.
        viewModel.fetchItems(
            mapOf(
                "page" to pageRecyclerView.pageNum.toString(),
                "searchText" to (keyword ?: "")
            )
        )
    }

    override fun convertItemData(helper: BaseViewHolder, item: UpListResult) {
        val user = item.user
        UIUtils.convertUpUserItem(adapter, helper, user)
        val upVideoRv = helper.getView<RecyclerView>(R.id.upVideoRv)
        // Rows are recycled, so the nested list keeps its adapter between binds. Only the first
        // bind creates the adapter, a horizontal layout manager and a 5dp padding decoration.
        // Later binds just swap in the new videoList, which also stops the decoration from
        // stacking up on every bind.
        var videoItemAdapter = upVideoRv.adapter as HorScrollerVideoItemAdapter?
        if (null == videoItemAdapter) {
            videoItemAdapter = HorScrollerVideoItemAdapter(item.videoList)
            upVideoRv.adapter = videoItemAdapter
            upVideoRv.layoutManager =
                LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false)
            upVideoRv.addItemDecoration(
                SimplePaddingDecoration(
                    QMUIDisplayHelper.dpToPx(5),
                    0, false
                )
            )
        } else {
            videoItemAdapter.setNewData(item.videoList)
        }
    }

    companion object {
        fun newInstance(keyword: String): SearchUserResultFragment {
            val fragment =
                SearchUserResultFragment()
            val args = Bundle()
            args.putString("keyword", keyword)
            fragment.arguments = args
            return fragment
        }
    }
}
