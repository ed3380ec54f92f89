/*
 * Lets the user filter the full tag list by typed text and open a tag's video list. initData
 * observes allTag and caches the loaded list in tagList. The grid starts empty and stays that way
 * until the search listener fills the adapter with the tags whose names contain the query. A query
 * with no match shows the empty view, and an empty query leaves the screen.
 */
package com.android.jzbplayer.ui.editionarea

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Tag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.search_tag_activity.*

/**
 * 搜索标签
 */
class SearchTagActivity : BasePlayerActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, SearchTagActivity::class.java))
        }
    }

    /** viewModel */
    private lateinit var viewModel: EditionAreaViewModel
    // Stays null until the first allTag resource arrives. Any search made before then changes
    // nothing.
    private var tagList: ArrayList<Tag>? = null

    /** rv*/
    private lateinit var adapter: BaseQuickAdapter<Tag, BaseViewHolder>
    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory)[EditionAreaViewModel::class.java]
        titleSearchView.searchEdit.hint = "搜索更过标签"
        initAllTagRv()
        initAdapterEmptyView()
    }

    private fun initAllTagRv() {
        // Lays tags out in three columns with vertical scrolling turned off.
        recyclerView.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean = false
        }
        // Adds 10dp of spacing that matches the three-column span count.
        recyclerView.addItemDecoration(SimpleGridPaddingDecoration(3, QMUIDisplayHelper.dp2px(this, 10)))
        adapter = object : BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.all_tag_item) {
            override fun convert(helper: BaseViewHolder, item: Tag) {
                GlideUtils.image(item.img, helper.getView(R.id.img))
                helper.setText(R.id.name, item.name)
            }
        }
        recyclerView.adapter = adapter

        // Opens the tag's video list, passing the tag name as the key that screen loads by.
        adapter.setOnItemClickListener { _, _, position ->
            TagVideoListActivity.start(this, adapter.getItem(position)!!.name)
        }
    }

    private fun initAdapterEmptyView() {
        // The view is inflated without a parent, so its layout params are set by hand: full width
        // and 400dp tall.
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 400))
        adapter.emptyView = adapterEmptyView
        // Hidden at first so that no empty message shows before a search.
        adapterEmptyView.hide()
    }

    override fun initListener() {
        titleSearchView.setSearchListener {
            if (it.isEmpty())
                popBack()
            else
                tagList?.apply {
                    if (isNotEmpty()) {
                        // The match is a case-sensitive substring test. For example, "tion"
                        // matches "Action", but "TION" does not.
                        val searchList = filter { it1 ->
                            it1.name.contains(it)
                        }
                        adapter.setNewData(searchList)
                        if (searchList.isEmpty()) {
                            adapterEmptyView.show(false, "无匹配标签", null, null, R.mipmap.app_nodata_normal, null)
                        }
                    }
                }

        }
    }

    override fun initData() {
        viewModel.allTag.observe(this,
                Observer<Resource<List<Tag>>> {
                    it?.apply {
                        // The cast assumes data is an ArrayList or null. A resource with null data
                        // resets tagList to null.
                        tagList = this.data as ArrayList<Tag>?
                    }
                })
        // true is handed to the repository as its fetch flag.
        viewModel.loadTag(true)
    }

    override fun getLayoutId(): Int = R.layout.search_tag_activity

    override fun useRootLayout(): Boolean {
        return false
    }
}
