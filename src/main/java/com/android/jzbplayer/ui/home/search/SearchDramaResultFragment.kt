/*
 * Lists drama search results for one channel and keyword as a paged list from the base list
 * fragment. newInstance puts both values into the arguments, and initUI reads them back before the
 * base setup runs. Requests go out through loadItemData. Answers come back through dramaItems,
 * where loading states are skipped and each finished page is handed to fetchFinish. setKeyword
 * lets the parent start a new search in the same fragment.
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
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.chad.library.adapter.base.BaseViewHolder

class SearchDramaResultFragment : BasePlayerListFragment<DramaInfo>() {
    companion object {
        fun newInstance(keyword: String, channel: Channel): SearchDramaResultFragment {
            return SearchDramaResultFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("channel", channel)
                bundle.putString("keyword", keyword)
                this.arguments = bundle
            }
        }
    }

    private lateinit var channel: Channel
    private var keyword: String? = null

    private lateinit var viewModel: SearchResultViewModel

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(SearchResultViewModel::class.java)
        // The fragment must be created through newInstance; without those arguments the !! and the
        // cast throw.
        channel = arguments!!.getSerializable("channel") as Channel
        keyword = arguments!!.getString("keyword")
        super.initUI()
        showLoading()
    }


    override fun initData() {
        viewModel.dramaItems.observe(this, Observer<Resource<Page<DramaInfo>>> {
            // Only finished states end the load; an error or null resource passes null items to
            // fetchFinish.
            if (it?.status == Status.LOADING) return@Observer
            //数据加载完成
            val items = it?.data?.content
            fetchFinish(items)
        })
        loadItemData()
    }

    /**
     * This replaces the keyword and reloads using the recycler's current page number with
     * pull-to-refresh turned on.
     */
    fun setKeyword(keyword: String) {
        pageRecyclerView.setPullRefresh(true)
        this.keyword = keyword
        loadItemData()
    }

    /**
     * Every value is sent as a string. For example, page 1 with a null keyword sends page "1", the
     * channel id, and an empty searchText.
     */
    override fun loadItemData() {
        viewModel.fetchItems(
            mapOf(
                "page" to pageRecyclerView.pageNum.toString(),
                "categoryId" to channel.id,
                "searchText" to (keyword ?: "")
            )
        )
    }


    /**
     * Item binding is delegated to the shared search drama item binder.
     */
    override fun convertItemData(helper: BaseViewHolder, item: DramaInfo) {
        UIUtils.convertSearchDramaItem(helper, item)
    }

    override fun getItemLayoutId(): Int = R.layout.video_item_search_drama_item

    override fun getLayoutId(): Int = R.layout.refresh_recycler_with_empty_view


}
