/*
 * Fragment form of the paged list, with the same refresh and load-more flow wired into the
 * fragment's own view. It uses PageRecyclerView's default constructor and the
 * refresh_recycler_with_empty_view layout. The subclass loads pages in loadItemData and returns
 * them through fetchFinish.
 */
package com.android.jzbplayer.ui.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.android.commonlibs.util.PageRecyclerView
import com.android.jzbplayer.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BasePlayerListFragment<Item> : BasePlayerFragment()  {

    val pageRecyclerView by lazy {
        PageRecyclerView<Item>()
    }

    /**
     * Lazy because the ListAdapter constructor calls the abstract getItemLayoutId.
     */
    protected val adapter: ListAdapter by lazy {
        ListAdapter(pageRecyclerView.all)
    }

    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_with_empty_view
    }

    override fun initUI() {
        // view!! holds here because the base fragment calls initUI from onActivityCreated, after
        // onCreateView.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageRecyclerView.setPullRefresh(true)
            loadItemData()
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(_mActivity)
        pageRecyclerView.bindAdapter(view!!.findViewById(R.id.recyclerView), adapter)
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener {
            pageRecyclerView.setPullRefresh(false)
            loadItemData()
        }
    }


    abstract fun loadItemData()

    /**
     * Open here, unlike in the activity; callers still need a live view, since view!! throws after
     * onDestroyView.
     */
    protected open fun fetchFinish(datas: List<Item>?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        showContent()
        // An empty result shows the error view only while the list is still empty; otherwise it is
        // passed to add.
        if (!datas.isNullOrEmpty() || pageRecyclerView.size() > 0) {
            pageRecyclerView.add(datas)
        } else {
            showError()
        }
    }

    inner class ListAdapter(datas: List<Item>) : BaseQuickAdapter<Item, BaseViewHolder>(getItemLayoutId(), datas) {

        override fun convert(helper: BaseViewHolder, item: Item) {
            convertItemData(helper, item)
        }
    }


    abstract fun convertItemData(helper: BaseViewHolder, item: Item)

    abstract fun getItemLayoutId(): Int

}
