/*
 * Base activity for a paged list. Pull-to-refresh and load-more both set the refresh flag on
 * PageRecyclerView and call loadItemData. The subclass hands results back through fetchFinish. The
 * adapter shows the pager's list and passes each row to convertItemData, using the layout from
 * getItemLayoutId.
 */
package com.android.jzbplayer.ui.common

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.android.commonlibs.util.PageRecyclerView
import com.android.jzbplayer.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BasePlayerListActivity<Item> : BasePlayerActivity() {

    /**
     * Lazy, so an overridden pageSize is read only once the subclass is fully constructed.
     */
    protected val pageRecyclerView by lazy {
        PageRecyclerView<Item>(pageSize)
    }

     /**
      * Also lazy because the ListAdapter constructor calls the abstract getItemLayoutId.
      */
     val adapter: ListAdapter by lazy {
        ListAdapter(pageRecyclerView.all)
    }

    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_view_include
    }

    override fun initUI() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageRecyclerView.setPullRefresh(true)
            loadItemData()
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        pageRecyclerView.bindAdapter(findViewById(R.id.recyclerView), adapter)
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener {
            pageRecyclerView.setPullRefresh(false)
            loadItemData()
        }
    }


    abstract fun loadItemData()

    protected fun fetchFinish(datas: List<Item>?) {
        // Ends the refresh state for both refresh and load-more results.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        showContent()
        // Shows the error view only when this result is empty and nothing is loaded yet: an empty
        // first result with size 0 shows it, while an empty result after 20 loaded items still
        // goes to add.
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

    protected open val pageSize: Int
        get() = 20

}
