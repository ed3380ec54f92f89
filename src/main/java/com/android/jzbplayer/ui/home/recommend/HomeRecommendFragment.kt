/*
 * Shows the home recommendation tab as a paged video list with two header views: a banner pager
 * and a five-column category grid. initUI gets the view model, then lets the base class set up the
 * list, then installs pull-to-refresh and the headers. initData registers the single observer for
 * paged items and starts all three loads. A pull-to-refresh runs the same three loads again.
 * Banners and categories are observed per request, and only successful results are applied.
 */
package com.android.jzbplayer.ui.home.recommend

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.ui.common.UltraPagerAdapter
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.RecommendCat
import com.android.jzbplayer.vo.VideoInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.refresh_recycler_with_empty_view.*

class HomeRecommendFragment : BasePlayerListFragment<VideoInfo>() {

    lateinit private var homeRecommendViewModel: HomeRecommendViewModel
    lateinit private var bannerAdapter: UltraPagerAdapter
    lateinit private var bannerHolder: BaseViewHolder

    lateinit private var recommendCatHolder: BaseViewHolder
    lateinit private var recommendCatAdapter: BaseQuickAdapter<RecommendCat, BaseViewHolder>

    override fun getLayoutId() = R.layout.refresh_recycler_with_empty_view

    override fun initUI() {
        // Assigned before super.initUI, so that loadItemData, which reads this lateinit field,
        // finds it set if the base setup reaches it.
        homeRecommendViewModel = ViewModelProviders.of(this, factory).get(HomeRecommendViewModel::class.java)
        super.initUI()
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Sets the pull-refresh flag before loadItemData reads the page number from
                // pageRecyclerView.
                pageRecyclerView.setPullRefresh(true)
                loadItemData()
                // Each refresh builds new banner and category requests and attaches new observers
                // to them, tied to this fragment's lifecycle.
                loadBannerData()
                loadCatData()
            }

        })
        // Adds 10dp of padding around items, converted to pixels for the device's screen density.
        recyclerView.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dp2px(_mActivity, 10)))
        initHeaderView()
        showLoading()
    }

    private fun initHeaderView() {
        initBannerHeader()
        initRecommendHeader()
    }

    private fun initBannerHeader() {
        // Inflated with no parent, so no parent layout params apply. The banner's size is set by
        // UIUtils.setAppBannerParams below.
        bannerHolder = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.home_banner_adapter, null, false))
        bannerAdapter = UltraPagerAdapter()
        bannerHolder.getView<UltraViewPager>(R.id.ultra_viewpager).apply {
            UIUtils.setAppBannerParams(this)
            adapter = bannerAdapter
        }
        // Added before the category header, so the banner appears above the category grid.
        adapter.addHeaderView(bannerHolder.itemView)
    }


    private fun initRecommendHeader() {
        recommendCatHolder = BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_include, null, false))
        recommendCatAdapter = object : BaseQuickAdapter<RecommendCat, BaseViewHolder>(R.layout.home_recommend_cat_adapter) {
            override fun convert(helper: BaseViewHolder, item: RecommendCat) {
                GlideUtils.image(item.img, helper.getView<ImageView>(R.id.img))
                helper.setText(R.id.name, item.name)
            }
        }
        recommendCatHolder.getView<RecyclerView>(R.id.recyclerView)?.apply {
            // Five columns, so ten categories fill two rows.
            layoutManager = GridLayoutManager(_mActivity, 5)
            adapter = recommendCatAdapter
        }
        // A category of type 1 opens RecommendVpActivity, and any other type opens
        // RecommendRvActivity. Both receive the category id and the whole item.
        recommendCatAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = recommendCatAdapter.getItem(position)!!
            if (item.type == 1) {
                RecommendVpActivity.start(_mActivity, item.id, item)
            } else {
                RecommendRvActivity.start(_mActivity, item.id, item)
            }
        }
        adapter.addHeaderView(recommendCatHolder.itemView)
    }

    override fun initData() {
        // Registered once, so refreshes reuse this observer. On success, fetchFinish gets the page
        // content, or null when data is null. On error, it gets null once the base error handling
        // has run.
        homeRecommendViewModel.itemsData.observe(this, object : ApiObserver<Page<VideoInfo>>() {
            override fun onApiSuccess(data: Page<VideoInfo>?, msg: String) {
                fetchFinish(data?.content)
            }

            override fun onApiError(apiError: ApiErrorException) {
                super.onApiError(apiError)
                fetchFinish(null)
            }
        })
        loadItemData()
        loadBannerData()
        loadCatData()
    }

    private fun loadBannerData() {
        homeRecommendViewModel.bannerData().observe(this, Observer {
            // Loading and error states are ignored, so the banners already shown stay in place.
            if (it != null && it.status == Status.SUCCESS) {
                bannerAdapter.setNewsData(it.data)
                // The pager is refreshed after its adapter data changes, so it rebuilds its pages.
                bannerHolder.getView<UltraViewPager>(R.id.ultra_viewpager).refresh()
            }
        })
    }

    private fun loadCatData() {
        homeRecommendViewModel.getRecommendCat().observe(this, Observer {
            if (it != null && it.status == Status.SUCCESS) {
                // Replaces the whole category list rather than appending to it.
                recommendCatAdapter.setNewData(it.data)
            }
        })
    }

    companion object {
        fun newInstance() = HomeRecommendFragment()
    }

    override fun getItemLayoutId(): Int = R.layout.home_video_item

    override fun loadItemData() {
        // Pushes the current page number into the view model's page LiveData. The result arrives
        // through the itemsData observer set up in initData.
        homeRecommendViewModel.fetchItems(pageRecyclerView.getPageNum())
    }

    override fun convertItemData(helper: BaseViewHolder, item: VideoInfo) {
        UIUtils.convertHomeVideoItem(helper, item)
    }

}
