/*
 * Shows one uploader's videos as a paged list with pull-to-refresh disabled, so new pages come
 * only from loadItemData. The view model is fetched from the activity scope, giving the instance,
 * and the user id set on it, that the sibling drama list also uses. Each page number goes to
 * fetchUserVideo, the userVideos observer passes finished results to fetchFinish, and fetchFinish
 * appends them or, if the list is still empty, shows a no-data empty view.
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
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class UpUserVideoListFragment : BasePlayerListFragment<VideoInfo>() {

    companion object {

        fun newInstance(): UpUserVideoListFragment {
            return UpUserVideoListFragment()
        }
    }

    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    private lateinit var viewModel: UpUserDetailViewModel

    override fun getItemLayoutId(): Int {
        return R.layout.home_video_item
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
        // No parent is given at inflation, so width match-parent and a 400dp height are applied
        // explicitly.
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                QMUIDisplayHelper.dp2px(_mActivity, 400))
        adapter.setEmptyView(adapterEmptyView)
        adapterEmptyView.show(true)
    }

    override fun initData() {
        viewModel.userVideos.observe(this, Observer {
            // Only non-loading results pass, so an error also reaches fetchFinish, with null
            // content when the resource holds no data.
            if (it?.status != Status.LOADING) {
                fetchFinish(it?.data?.content)
            }
        })
        loadItemData()
    }

    override fun fetchFinish(datas: List<VideoInfo>?) {
        // With zero items so far and an empty or null page, the no-data state appears; once any
        // page has loaded, even an empty later page is handed to add.
        if (!datas.isNullOrEmpty() || pageRecyclerView.size() > 0) {
            pageRecyclerView.add(datas)
        } else {
            adapterEmptyView.show(false, "暂无数据", null, null, R.mipmap.app_nodata_normal, null)
        }
    }

    override fun loadItemData() {
        viewModel.fetchUserVideo(pageRecyclerView.pageNum)
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoInfo) {
        UIUtils.convertHomeVideoItem(helper, item)
        // Passing false hides the user block on every row.
        helper.setGone(R.id.userInclude, false)
    }

}
