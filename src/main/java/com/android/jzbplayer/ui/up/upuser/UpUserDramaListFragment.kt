/*
 * Shows one uploader's dramas as an endlessly paged list with pull-to-refresh turned off. The view
 * model comes from the activity scope, so it is the same instance, holding the same user id, that
 * other fragments of that activity get. loadItemData asks for pageRecyclerView.pageNum, the
 * userDramas observer hands each finished result to fetchFinish, and fetchFinish either appends
 * the page or, when nothing was ever loaded, switches the empty view to a no-data state.
 */
package com.android.jzbplayer.ui.up.upuser

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.DramaInfo
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class UpUserDramaListFragment : BasePlayerListFragment<DramaInfo>() {

    companion object {

        fun newInstance(): UpUserDramaListFragment {
            return UpUserDramaListFragment()
        }
    }

    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    private lateinit var viewModel: UpUserDetailViewModel

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_search_drama_item
    }

    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_view_include
    }

    override fun initUI() {
        viewModel = ViewModelProviders.of(_mActivity, factory).get(UpUserDetailViewModel::class.java)
        super.initUI()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        initAdapterEmptyView()
    }

    private fun initAdapterEmptyView() {
        // Inflated without a parent, so the layout params are set by hand: full width and 400dp
        // tall.
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(_mActivity, 400))
        adapter.setEmptyView(adapterEmptyView)
        adapterEmptyView.show(true)
    }

    override fun initData() {
        viewModel.userDramas.observe(this, Observer { resource ->
            if (resource?.status != Status.LOADING) {
                fetchFinish(resource?.data?.content)
            }
        })
        loadItemData()
    }

    override fun fetchFinish(datas: List<DramaInfo>?) {
        // Example: page 1 returns no items and the list holds none, so the empty view shows; a
        // later page coming back empty while 20 items are shown still goes to add.
        if (!datas.isNullOrEmpty() || pageRecyclerView.size() > 0) {
            pageRecyclerView.add(datas)
        } else {
            adapterEmptyView.show(false, "暂无数据", null, null, R.mipmap.app_nodata_normal, null)
        }
    }

    override fun loadItemData() {
        viewModel.fetchUserDrama(pageRecyclerView.pageNum)
    }

    override fun convertItemData(helper: BaseViewHolder, item: DramaInfo) {
        UIUtils.convertSearchDramaItem(helper, item)
    }

}
