/*
 * Shows one channel's content as a pull-to-refresh list of category rows under a banner header.
 * initUI reads the Channel extra, passes it to the view model, and builds the list adapter, banner
 * header and empty view. initData then observes the view model's row and banner data and starts
 * the first fetch. Pull-to-refresh runs the same fetch. Each row shows a category name, a link to
 * the filter screen, an optional ad image and a horizontal nested list whose adapter depends on
 * the row's item type.
 */
package com.android.jzbplayer.ui.channel.video

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.HorScrollerDramaItemAdapter
import com.android.jzbplayer.ui.adapter.HorScrollerVideoItemAdapter
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.common.UltraPagerAdapter
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.ChannelNewVideoResult
import com.android.jzbplayer.vo.VideoType
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.refresh_recycler_view_include.*

import kotlin.collections.getOrNull

/**
 * initData uses the adapter, empty view and banner holder that initUI assigns, so initUI has to
 * run first or those lateinit fields throw on access.
 */
class ChannelVideoListActivity : BasePlayerActivity() {
    private lateinit var viewModel: ChannelVideoListViewModel
    private lateinit var adapter:ChannelVideoListAdapter
    private lateinit var adapterEmptyView:QmuiEmptyViewExt
    lateinit var channel: Channel
    private lateinit var bannerAdapter: UltraPagerAdapter
    private lateinit var bannerHolder: BaseViewHolder

    override fun initUI() {
        // Throws if the activity is opened without a Channel under "channel"; the companion start
        // method puts it under that key.
        channel = intent!!.getSerializableExtra("channel") as Channel
        viewModel = ViewModelProviders.of(this, factory).get(ChannelVideoListViewModel::class.java)
        viewModel.initChannel(channel)
        qmuiTopBar?.setTitle(channel.name)
        refreshLayout.setOnRefreshListener { loadData() }
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = ChannelVideoListAdapter()
        // Lets the empty view show together with the banner header instead of hiding it.
        adapter.setHeaderAndEmpty(true)
        recyclerView.adapter = adapter
        // The header and empty view are attached through the adapter, so they can only be built
        // after the adapter exists.
        initHeaderView()
        initAdapterEmptyView()
    }

    private fun initHeaderView() {
        initBannerHeader()
    }

    private fun initBannerHeader() {
        // The holder is kept in a field so the banner observer can find the same pager again and
        // refresh it.
        bannerHolder = BaseViewHolder(
            layoutInflater.inflate(
            R.layout.home_banner_adapter,
            null, false))

        bannerAdapter = UltraPagerAdapter()
        val ultraViewPager = bannerHolder.getView<UltraViewPager>(blfutv.com.R.id.ultra_viewpager)
        UIUtils.setAppBannerParams(ultraViewPager)
        ultraViewPager.adapter = bannerAdapter
        // As a header view, the banner scrolls with the rows and sits above the empty view.
        adapter.addHeaderView(bannerHolder.itemView)

    }

    private fun initAdapterEmptyView() {
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        // Fixes the empty view at 400dp, converted to pixels for this screen.
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(this, 400))
        adapter.emptyView = adapterEmptyView
        // Shows the loading state until the first result arrives.
        adapterEmptyView.show(true)
    }

    override fun initData() {
        viewModel.itemDatas.observe(this, Observer { res->
            res?.let {
                // LOADING updates fall through both branches, so the rows and empty view stay as
                // they are while a fetch runs.
                if(res.status == Status.SUCCESS) {
                    // A null list and an empty list both show the no-data message.
                    if (res.data.isNullOrEmpty()) {
                        adapterEmptyView.show(false,"暂无数据",
                            null,null, R.mipmap.app_nodata_normal, null)
                    } else {
                        adapter.setNewData(res.data)
                    }
                    // Both observers end the pull-to-refresh, so it stops on whichever success
                    // comes first; a failed load ends it here too.
                    refreshLayout.finishRefresh()
                } else if (res.status != Status.LOADING) {
                    // A failure swaps the loading state for a failure message and keeps the rows
                    // already shown.
                    adapterEmptyView.show(false, "加载失败", null, null, R.mipmap.app_nodata_normal, null)
                    refreshLayout.finishRefresh()
                }
            }
        })

        // Only SUCCESS is handled here, so a failed or loading banner keeps its old pages and does
        // not end the refresh.
        viewModel.bannerData.observe(this, Observer {res->
            res?.let {
                if(res.status == Status.SUCCESS) {
                    bannerAdapter.setNewsData(res.data)
                    val ultraViewPager = bannerHolder.getView<UltraViewPager>(blfutv.com.R.id.ultra_viewpager)
                    // The pager is refreshed so it rebuilds its pages after the adapter gets new
                    // data.
                    ultraViewPager.refresh()
                    refreshLayout.finishRefresh()
                }
            }
        })
        loadData()
    }

    private fun loadData() {
        // Runs for the first load and again on every pull-to-refresh.
        viewModel.fetchDatas()
    }

    companion object {
        fun start(context: Context, channel:Channel) {
            context.startActivity(Intent(context, ChannelVideoListActivity::class.java)
                .putExtra("channel", channel))
        }
    }

    /**
     * This layout supplies the refreshLayout and recyclerView views used through the synthetic
     * import.
     */
    override fun getLayoutId(): Int {
        return R.layout.refresh_recycler_view_include
    }

    /**
     * An inner class, so convert can read the activity's channel when a row's link is tapped.
     */
    inner class ChannelVideoListAdapter :
        BaseMultiItemQuickAdapter<ChannelNewVideoResult,BaseViewHolder>(null) {
        init {
            // Both types use the same row layout. The type only decides which nested adapter the
            // row gets.
            addItemType(VideoType.Drama.value, R.layout.video_item_channel_video_item)
            addItemType(VideoType.Video.value, R.layout.video_item_channel_video_item)
        }
        override fun convert(helper: BaseViewHolder, item: ChannelNewVideoResult) {
            helper.setText(R.id.channelName, item.videoCategory.name)
                .setOnClickListener(R.id.moreVideo) {
                        // For the all-channels channel, the filter screen opens with only the
                        // category. Otherwise the channel is passed too.
                        if(channel.isAll()) {
                            ChannelVideoFilterActivity.start(mContext, item.videoCategory)
                        } else {
                            ChannelVideoFilterActivity.start(mContext, channel, item.videoCategory)
                        }
                }
            // A null or empty ad list hides the image with GONE. Otherwise only the first ad is
            // shown, and a missing image falls back to an empty string.
            if(item.advertisingList == null || item.advertisingList.isEmpty()) {
                helper.setGone(R.id.advertise_img,false)
            } else {
                helper.setGone(R.id.advertise_img,true)
                val img = item.advertisingList.getOrNull(0)?.img ?: ""
                GlideUtils.image(img,helper.getView(R.id.advertise_img))
            }

            // The nested list is created once per view and only refreshed on rebind
            if(item.itemType == VideoType.Video.value) {
                helper.getView<RecyclerView>(R.id.channelVideoRv).apply {
                    (adapter as HorScrollerVideoItemAdapter?)?.apply {
                        setNewData(item.videoList)
                    } ?: kotlin.run {
                        // The video list is copied into a new mutable list, while the drama branch
                        // below passes its list directly.
                        adapter = HorScrollerVideoItemAdapter(item.videoList.toMutableList(), 0)
                        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                        // The padding decoration is added only when the adapter is first created,
                        // so rebinding does not add the spacing again.
                        addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(2), 0, false))
                    }
                }
            } else {
                helper.getView<RecyclerView>(R.id.channelVideoRv).apply {
                    (adapter as HorScrollerDramaItemAdapter?)?.apply {
                        setNewData(item.dramaList)
                    } ?: kotlin.run {
                        adapter = HorScrollerDramaItemAdapter(item.dramaList, 0)
                        layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                        addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(2), 0, false))
                    }
                }
            }
        }
    }
}
