/*
 * Shows one channel's items in a grid that can be filtered by a sub-channel tab and a price radio
 * group, using a video list or a drama list depending on the channel. initUI reads the channel
 * extras, then sets up the tabs, the list and the empty view. The sub-channel response fills the
 * tabs and starts the first load. Every filter change, refresh or load-more goes through
 * loadItemData, and the matching observer in initData passes the result page to its
 * PageRecyclerView, while one refresh layout and one empty view serve whichever list is in use.
 */
package com.android.jzbplayer.ui.channel.video

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.util.PageRecyclerView
import com.android.commonlibs.widget.rv.decoration.SimpleGridPaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.adapter.DramaGridFixAdapter
import com.android.jzbplayer.ui.adapter.VideoGridFixAdapter
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Channel
import com.android.jzbplayer.vo.DramaInfo
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.VideoInfo
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.QMUITabSegment

import kotlinx.android.synthetic.main.channel_video_filter_activity.*

class ChannelVideoFilterActivity : BasePlayerActivity() {

    // One empty view attached to the adapter that matches the channel, switched between the
    // loading, no-data and failure states.
    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    private lateinit var channel: Channel
    // Sent as subCategoryId. It is set from the intent, then from tab clicks or the first tab;
    // while null, an empty subCategoryId is sent.
    private var subChannel: Channel? = null
    // Tabs are added in this list's order, so a tab index maps straight to an element here.
    private var subChannelList: List<Channel>? = null

    private lateinit var viewModel: ChannelVideoFilterViewModel

    private val videoPage by lazy { PageRecyclerView<VideoInfo>() }
    // Built over videoPage.getAll(), so the adapter shows the items held by videoPage.
    private val videoAdapter by lazy { VideoGridFixAdapter(videoPage.getAll()) }

    private val dramaPage by lazy { PageRecyclerView<DramaInfo>() }
    private val dramaAdapter by lazy { DramaGridFixAdapter(dramaPage.getAll()) }

    override fun getLayoutId() = R.layout.channel_video_filter_activity

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(ChannelVideoFilterViewModel::class.java)
        // Required extra: if it is missing, the null value fails the cast to the non-null Channel
        // type and throws.
        channel = intent.getSerializableExtra("channel") as Channel
        // Optional extra; the nullable cast lets it be absent.
        subChannel = intent.getSerializableExtra("subChannel") as Channel?
        GlideUtils.image(channel.bigImg, channelBigImg)
        qmuiTopBar?.setTitle(channel.name)

        // All three setup steps depend on channel, so it must be read first; initTab also requests
        // sub-channels by channel.id.
        initTab()
        initRecyclerView()
        initAdapterEmptyView()
    }

    private fun initRecyclerView() {
        // The refresh layout only handles pull-to-refresh; paging comes from the adapter's
        // load-more listener.
        refreshLayout.setEnableLoadMore(false)
        // Video channels use a 2-column grid and all others use 3 columns, each with 5 dp padding.
        if (channel.isVideo()) {
            refreshLayout
                .setOnRefreshListener {
                    // Tells videoPage that this load is a pull-to-refresh and not the next page;
                    // the load-more listener sets it to false.
                    videoPage.pullRefresh = true
                    loadItemData()
                }
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.addItemDecoration(SimpleGridPaddingDecoration(2, QMUIDisplayHelper.dp2px(this, 5), true))
            videoPage.bindAdapter(recyclerView, videoAdapter)
            videoAdapter.openLoadAnimation()
            videoAdapter
                .setOnLoadMoreListener {
                    videoPage.pullRefresh = false
                    loadItemData()
                }
        } else {
            refreshLayout
                .setOnRefreshListener {
                    dramaPage.pullRefresh = true
                    loadItemData()
                }
            recyclerView.layoutManager = GridLayoutManager(this, 3)
            recyclerView.addItemDecoration(SimpleGridPaddingDecoration(3, QMUIDisplayHelper.dp2px(this, 5), true))
            dramaPage.bindAdapter(recyclerView, dramaAdapter)
            dramaAdapter.openLoadAnimation()
            dramaAdapter
                .setOnLoadMoreListener {
                    dramaPage.pullRefresh = false
                    loadItemData()
                }
        }
    }

    private fun initAdapterEmptyView() {
        // Inflated with no parent, so the layout params are set here: full width and 400 dp high.
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            QMUIDisplayHelper.dp2px(this, 400)
        )
        if (channel.isDrama()) {
            dramaAdapter.emptyView = adapterEmptyView
        } else {
            videoAdapter.emptyView = adapterEmptyView
        }
        // Starts in the loading state until a result either fills the list or switches to the
        // no-data or failure view.
        adapterEmptyView.show(true)
    }

    private fun initTab() {
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(this, R.color.text_black_1))
        tabSegment.setOnTabClickListener { index ->
            subChannel = subChannelList?.getOrNull(index)
            // Both flags are set because the click handler does not check which list the channel
            // uses.
            videoPage.pullRefresh = true
            dramaPage.pullRefresh = true
            loadItemData()
        }
        viewModel.subChannel(channel.id).observe(this, object : ApiObserver<List<Channel>>() {
            override fun onApiSuccess(data: List<Channel>?, msg: String) {
                subChannelList = data
                // Clears any earlier tabs so that a repeated response does not add duplicates.
                tabSegment.reset()
                data?.forEach {
                    tabSegment.addTab(QMUITabSegment.Tab(it.name))
                }
                tabSegment.notifyDataChanged()
                if (subChannel != null) {
                    // Restores the tab for the sub-channel passed in at start, matching by id,
                    // then loads that tab's items; one missing from the list selects no tab.
                    data?.indexOfFirst { it.id == subChannel!!.id }?.let { position ->
                        if (position >= 0) tabSegment.selectTab(position)
                        tabSegment.notifyDataChanged()
                        loadItemData()
                    }
                } else {
                    // With no sub-channel passed in, the first one is chosen. An empty or null
                    // list leaves subChannel null and starts no load, so the empty view stays in
                    // the loading state.
                    subChannel = data?.getOrNull(0)
                    subChannel?.let {
                        tabSegment.selectTab(0)
                        tabSegment.notifyDataChanged()
                        loadItemData()
                    }
                }
            }
        })
    }

    override fun initListener() {
        // Enlarges the touch area of each price button by 10 dp.
        val extendSize = QMUIDisplayHelper.dpToPx(10)
        QMUIViewHelper.expendTouchArea(filterBtnAll, extendSize)
        QMUIViewHelper.expendTouchArea(filterBtnFree, extendSize)
        QMUIViewHelper.expendTouchArea(filterBtnCharge, extendSize)

        // Any change of price filter reloads the current tab from a refresh.
        filterGroup.setOnCheckedChangeListener { _, _ ->
            videoPage.pullRefresh = true
            dramaPage.pullRefresh = true
            loadItemData()
        }
    }

    override fun initData() {
        viewModel.channelVideos.observe(this, object : ApiObserver<Page<VideoInfo>>() {
            override fun onApiSuccess(data: Page<VideoInfo>?, msg: String) {
                // The same refreshLayout serves both lists, so either result, or either failure,
                // stops the refresh spinner.
                refreshLayout.finishRefresh()
                // Only a page reporting 0 total elements switches to the no-data view. A null page
                // fails the check because null == 0 is false, so the view keeps its current state.
                if (data?.totalElements == 0) {
                    adapterEmptyView.show(false, "暂无数据",
                        null, null, R.mipmap.app_nodata_normal, null
                    )
                }
                // data?.content may be null here when data itself is null.
                videoPage.add(data?.content)
            }

            override fun onApiError(apiError: ApiErrorException) {
                refreshLayout.finishRefresh()
                // A failure only swaps the empty view's state; the items already in the list are
                // kept.
                adapterEmptyView.show(false, "加载失败", null, null, R.mipmap.app_nodata_normal, null)
            }
        })

        viewModel.channelDramas.observe(this, object : ApiObserver<Page<DramaInfo>>() {
            override fun onApiSuccess(data: Page<DramaInfo>?, msg: String) {
                refreshLayout.finishRefresh()
                if (data?.totalElements == 0) {
                    adapterEmptyView.show(false, "暂无数据",
                        null, null, R.mipmap.app_nodata_normal, null
                    )
                }
                dramaPage.add(data?.content)
            }

            override fun onApiError(apiError: ApiErrorException) {
                refreshLayout.finishRefresh()
                adapterEmptyView.show(false, "加载失败", null, null, R.mipmap.app_nodata_normal, null)
            }
        })
    }

    private fun loadItemData() {
        // Chooses by isDrama, while initRecyclerView chooses by isVideo.
        if (channel.isDrama()) {
            // The page number comes from dramaPage, which works it out from its pullRefresh flag
            // and its loaded items.
            viewModel.fetchDramaItems(mapOf(
                    "categoryId" to channel.id, "subCategoryId" to (subChannel?.id ?: ""),
                    "isToll" to getIsToll(), "page" to dramaPage.pageNum.toString()
            ))
        } else {
            // The same parameters as the drama request, with the page number taken from videoPage.
            viewModel.fetchVideoItems(mapOf(
                    "categoryId" to channel.id, "subCategoryId" to (subChannel?.id ?: ""),
                    "isToll" to getIsToll(), "page" to videoPage.pageNum.toString()
            ))
        }
    }

    // Maps the selected price filter to the "isToll" request value; empty means all
    private fun getIsToll(): String {
        // For example, with the charge button checked the request carries isToll "1", and with no
        // button checked it carries an empty string.
        return when (filterGroup.checkedRadioButtonId) {
            R.id.filterBtnFree -> "0"
            R.id.filterBtnCharge -> "1"
            else -> ""
        }
    }

    companion object {
        /**
         * Both values travel as Serializable extras, matching the getSerializableExtra reads in
         * initUI. The subChannel argument defaults to null, so the first tab is selected after the
         * sub-channels load.
         */
        fun start(context: Context, channel: Channel, subChannel: Channel? = null) {
            context.startActivity(Intent(context, ChannelVideoFilterActivity::class.java)
                .putExtra("channel", channel)
                .putExtra("subChannel", subChannel)
            )
        }
    }
}
