/*
 * Shows a paged list of reward records, either the ones the user gave or the ones the user
 * received, chosen by a flag that newInstance stores in the arguments bundle. initUI copies the
 * flag into the ViewModel, which reads it each time it builds a page request. loadItemData passes
 * the current page number to the ViewModel. Each successful response stops the pull-to-refresh,
 * then either shows the custom empty view or appends the records to pageRecyclerView.
 * convertItemData binds each record to a row, formatting the amount by direction, and opens the
 * video detail on tap.
 */
package com.android.jzbplayer.ui.my.reward

import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.content.ContextCompat
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.ui.video.VideoDetailActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoRewardRecord
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class RewardListFragment : BasePlayerListFragment<VideoRewardRecord>() {
    companion object {
        fun newInstance(isMyToReward: Boolean = false): RewardListFragment {
            val fragment = RewardListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isMyToReward", isMyToReward)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var viewModel: RewardListViewModel
    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    //    true = 我打赏的
    //    false = 打赏我的
    private var isMyToReward = false

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(RewardListViewModel::class.java)
        // The `!!` throws if the fragment has no arguments bundle, and a missing key falls back to
        // false.
        isMyToReward = arguments!!.getBoolean("isMyToReward", false)
        viewModel.isMyToReward = isMyToReward
        // initAdapterEmptyView runs after super.initUI and attaches its view to the inherited
        // adapter.
        super.initUI()
        initAdapterEmptyView()
    }

    //    自定义的emptyView
    private fun initAdapterEmptyView() {
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapter.emptyView = adapterEmptyView
        adapterEmptyView.show(true)
    }

    override fun initData() {

        // Only the success callback is overridden, so any other outcome gets ApiObserver's own
        // handling.
        viewModel.itemsData.observe(this, object : ApiObserver<Page<VideoRewardRecord>>() {
            override fun onApiSuccess(data: Page<VideoRewardRecord>?, msg: String) {
                // The `!!` assumes the fragment's view still exists when a response arrives, and
                // refreshLayout has to be in the refresh_recycler_view_include layout.
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                showContent()
                val list = data?.content
                // The empty view is used only when this response has no records and nothing has
                // been added yet. For example, an empty page after two full pages takes the else
                // branch and passes that empty or null list to add.
                if(list.isNullOrEmpty() && pageRecyclerView.size <= 0) {
                    adapterEmptyView.show(false, "暂无数据", null, null, R.mipmap.app_nodata_normal, null)
                } else {
                    pageRecyclerView.add(list)
                }
            }
        })

        loadItemData()
    }

    override fun loadItemData() {
        // Each new page number makes itemsData switch to a fresh request.
        viewModel.fetchItems(pageRecyclerView.pageNum)
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoRewardRecord) {
        GlideUtils.video16_9Img(item.img, helper.getView(blfutv.com.R.id.videoThumbnailTv))
        // Amounts the user gave get a leading minus, so an allAmount of 10 shows as -10 on the
        // first tab and as 10 on the second.
        helper.setText(blfutv.com.R.id.videoTitleText, item.title)
            .setText(blfutv.com.R.id.videoDesText, "${item.userName}${item.createDate}")
            .setText(R.id.videoStatusText, "${if (isMyToReward) "-" else ""}${item.allAmount}")


        // Given amounts are shown in red, and received amounts in text_black_4.
        if (isMyToReward) {
            helper.setTextColor(R.id.videoStatusText, ContextCompat.getColor(_mActivity, R.color.red))
        } else {
            helper.setTextColor(R.id.videoStatusText, ContextCompat.getColor(_mActivity, R.color.text_black_4))
        }

        helper.itemView.setOnClickListener {
            // Tapping a row opens the detail screen of the video the reward belongs to, using its
            // videoId.
            VideoDetailActivity.start(helper.itemView.context, item.videoId)
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_reward_item
    }

    override fun getLayoutId(): Int {
        //        需要内部进行下拉刷新和加载数据
        return R.layout.refresh_recycler_view_include
    }
}
