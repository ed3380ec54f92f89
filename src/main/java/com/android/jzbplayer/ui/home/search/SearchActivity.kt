/*
 * Shows the search screen: saved search history fills a two-column grid, and submitting a keyword
 * both stores it and opens the result screen. initUI builds the view model and the adapter that
 * initListener and initData later use, so it has to run before them. History flows from the view
 * model's searchHistory LiveData into the adapter and also toggles the clear button. An empty
 * submission hides the keyboard and leaves the screen without recording anything.
 */
package com.android.jzbplayer.ui.home.search

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.vo.SearchHistory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIKeyboardHelper
import com.qmuiteam.qmui.util.QMUIResHelper
import kotlinx.android.synthetic.main.search_activity.*

class SearchActivity : BasePlayerActivity() {

    private lateinit var viewModel: SearchViewModel
    private lateinit var adapter: SearchHistoryAdapter

    override fun initUI() {
        // The view model comes from the inherited factory, so it is shared with anything else in
        // this activity that asks the same provider.
        viewModel = ViewModelProviders.of(this, factory).get(SearchViewModel::class.java)
        initRecyclerView()
    }

    private fun initRecyclerView() {
        SearchHistoryAdapter().also { adapter = it }
        // The span count of 2 must match the first argument of the padding decoration below, or
        // the spacing will not line up with the columns.
        searchHisRv.layoutManager = GridLayoutManager(this, 2)
        searchHisRv.addItemDecoration(
            SimpleGridPaddingDecoration(
                2, QMUIResHelper.getAttrDimen(
                    this@SearchActivity,
                    R.attr.qmui_content_spacing_horizontal
                ), true
            )
        )
        searchHisRv.adapter = adapter
    }

    override fun initListener() {
        clearHistory.setOnClickListener { viewModel.deleteAllHistory() }
        titleSearchView.setSearchListener {
            // An empty keyword counts as a request to close: the keyboard is hidden first so it
            // does not stay up after popBack.
            if (it.isEmpty()) {
                QMUIKeyboardHelper.hideKeyboard(titleSearchView)
                popBack()
                return@setSearchListener
            }
            // The keyword is stored before navigating, so the history list is refreshed through
            // the observer when the user comes back.
            viewModel.insertHistory(it)
            SearchResultActivity.start(this@SearchActivity, it)
        }
    }

    override fun initData() {
        // Each emission replaces the whole list, and the clear button is hidden when the list is
        // null or empty.
        viewModel.searchHistory.observe(this, Observer<List<SearchHistory>> {
            adapter.setNewData(it)
            LogKw.e(it.toString())
            clearHistory.visibility = if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
        })
        // Loading starts only after the observer is registered, so the first result reaches the
        // adapter.
        viewModel.loadAllHistory()
    }

    override fun getLayoutId(): Int = R.layout.search_activity

    override fun useRootLayout(): Boolean = false


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            context.startActivity(intent)
        }
    }


    // Tapping a history entry opens results for that keyword directly and does not insert it into
    // history again, unlike the search listener.
    class SearchHistoryAdapter :
        BaseQuickAdapter<SearchHistory, BaseViewHolder>(R.layout.search_history_item) {
        override fun convert(helper: BaseViewHolder, item: SearchHistory) {
            helper.setText(R.id.historyText, item.keyword)
            helper.setOnClickListener(R.id.historyText, {
                SearchResultActivity.start(this.mContext, item.keyword)
            })
        }

    }
}
