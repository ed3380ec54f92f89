/*
 * Shows two tag grids, hot tags and all tags, that share the TagAdapter cell layout, plus a search
 * button that opens SearchTagActivity. Tapping a tag opens TagVideoListActivity with the tag name.
 * initUI creates the EditionAreaViewModel and sets up both grids. initData observes the hotTag and
 * allTag LiveData and starts loading, and pull-to-refresh calls loadTag with true. Each success
 * callback stops the refresh indicator, so it ends as soon as either list arrives.
 */
package com.android.jzbplayer.ui.editionarea

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Tag
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import kotlinx.android.synthetic.main.edition_area_fragment.*

class EditionAreaFragment : BasePlayerFragment() {

    companion object {
        fun newInstance() = EditionAreaFragment()
    }

    private lateinit var viewModel: EditionAreaViewModel
    // Separate adapter instances keep each grid's data independent, though they share one cell
    // type.
    private val hotAdapter = TagAdapter()
    private val allAdapter = TagAdapter()

    inner class TagAdapter : BaseQuickAdapter<Tag, BaseViewHolder>(R.layout.all_tag_item) {
        override fun convert(helper: BaseViewHolder, item: Tag) {
            GlideUtils.image(item.img, helper.getView(R.id.img))
            helper.setText(R.id.name, item.name)
        }
    }

    override fun getLayoutId(): Int = R.layout.edition_area_fragment

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory)[EditionAreaViewModel::class.java]
        topbar.setTitle("版区")
        initTagRv(hotTagRv, hotAdapter)
        initTagRv(allTagRv, allAdapter)
        searchBtn.setOnClickListener { SearchTagActivity.start(_mActivity) }
        refreshLayout.setOnRefreshListener { viewModel.loadTag(true) }
    }

    private fun initTagRv(rv: RecyclerView, tagAdapter: TagAdapter) {
        // Vertical scrolling is turned off, so each grid does not scroll on its own.
        rv.layoutManager = object : GridLayoutManager(_mActivity, 3) {
            override fun canScrollVertically(): Boolean = false
        }
        // The decoration gets the same column count of 3 as the layout manager, and a 10 dp gap
        // converted to pixels for the device.
        rv.addItemDecoration(SimpleGridPaddingDecoration(3, QMUIDisplayHelper.dp2px(_mActivity, 10)))
        rv.adapter = tagAdapter
        tagAdapter.setOnItemClickListener { _, _, position ->
            TagVideoListActivity.start(_mActivity, tagAdapter.getItem(position)!!.name)
        }
    }

    override fun initData() {
        viewModel.hotTag.observe(this, object : ApiObserver<List<Tag>>() {
            override fun onApiSuccess(data: List<Tag>?, msg: String) {
                refreshLayout.finishRefresh()
                hotAdapter.setNewData(data)
            }
        })
        viewModel.allTag.observe(this, object : ApiObserver<List<Tag>>() {
            override fun onApiSuccess(data: List<Tag>?, msg: String) {
                refreshLayout.finishRefresh()
                allAdapter.setNewData(data)
            }
        })
        // Both observers are registered before loading starts, so neither result is missed.
        viewModel.loadTag()
    }
}
