/*
 * Shows video search results for a single channel as a paged list. The channel and keyword come
 * from the arguments set by newInstance. initUI reads them, initData subscribes to videoItems and
 * starts the first fetch, and setKeyword runs a new search in the same channel. Each result that
 * is no longer loading is handed to fetchFinish.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseViewHolder

class SearchVideoResultFragment : BasePlayerListFragment<VideoInfo>() {
    private lateinit var viewModel: SearchResultViewModel
    private lateinit var channel: Channel
    private var keyword: String? = null

    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_with_empty_view
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_ver_single_item
    }

    override fun initUI() {
        viewModel =
            ViewModelProviders.of(this, factory).get(SearchResultViewModel::class.java)
        // The cast fails if the channel argument is missing or is not a Channel, so this fragment
        // must be built with newInstance.
        channel = arguments!!.getSerializable("channel") as Channel
        keyword = arguments!!.getString("keyword")
        super.initUI()
        showLoading()
    }

    fun setKeyword(keyword: String) {
        pageRecyclerView.setPullRefresh(true)
        this.keyword = keyword
        loadItemData()
    }

    override fun initData() {
        viewModel.videoItems.observe(this, object : Observer<Resource<Page<VideoInfo>>> {
            override fun onChanged(resource: Resource<Page<VideoInfo>>?) {
                // Success and error both end the load; when an error carries no data, fetchFinish
                // gets null.
                if (resource?.status != Status.LOADING) {
                    fetchFinish(resource?.data?.content)
                }
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        // Unlike the user search, this query also sends the channel's id as categoryId and an
        // empty token. A null keyword becomes an empty searchText.
        viewModel.fetchItems(
            mapOf(
                "page" to pageRecyclerView.pageNum.toString(),
                "categoryId" to channel.id,
                "searchText" to (keyword ?: ""),
                "token" to ""
            )
        )
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoInfo) {
        UIUtils.convertSearchVideoItem(helper, item)
    }

    companion object {
        fun newInstance(keyword: String, channel: Channel): SearchVideoResultFragment {
            val fragment =
                SearchVideoResultFragment()
            val args = Bundle()
            // Both values are kept in the arguments Bundle, so they come back when the framework
            // recreates the fragment.
            args.putSerializable("channel", channel)
            args.putString("keyword", keyword)
            fragment.arguments = args
            return fragment
        }
    }
}
