/*
 * Shows a paged list of uploaders, each row holding a horizontally scrolling strip of their
 * videos, under a banner header and, in follow mode, a second header that asks the user to log in
 * or says they follow nobody. The mode flag from newInstance is read in initUI and copied into the
 * view model. It then decides the top bar, whether the extra header exists and whether a
 * logged-out user sends any request. initData observes the item and banner LiveData before
 * starting the first loads; each successful page is appended to pageRecyclerView, and the follow
 * header is then re-evaluated. Login and logout events reach the fragment through EventBus,
 * registered in initUI and unregistered in onDestroyView, and reload the follow list.
 */
package com.android.jzbplayer.ui.up

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.txliteav.videochoose.TCVideoChooseActivity
import com.android.jzbplayer.ui.adapter.HorScrollerVideoItemAdapter
import com.android.jzbplayer.ui.common.BasePlayerListFragment
import com.android.jzbplayer.ui.common.UltraPagerAdapter
import com.android.jzbplayer.ui.login.LoginActivity
import com.android.jzbplayer.utils.RecyclerViewBindFloatViewHelper
import com.android.jzbplayer.utils.UIUtils
import com.android.jzbplayer.utils.UserHelper
import com.android.jzbplayer.vo.Event
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.UpListResult
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.up_list_fragment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UpListFragment : BasePlayerListFragment<UpListResult>() {

    companion object {
        /**
         * Puts the mode flag in the arguments bundle, where initUI reads it back with a non-null
         * assertion, so a fragment created without arguments would throw there.
         */
        fun newInstance(isMyFollowUpList: Boolean = false): UpListFragment {
            val fragment = UpListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isMyFollowUpList", isMyFollowUpList)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isMyFollowUpList = false
    private lateinit var viewModel: UpListViewModel
    private lateinit var bannerHolder: BaseViewHolder
    private lateinit var bannerAdapter: UltraPagerAdapter
    private lateinit var noFollowViewHolder: BaseViewHolder
    private lateinit var adapterEmptyView: QmuiEmptyViewExt

    override fun getLayoutId(): Int {
        return R.layout.up_list_fragment
    }

    override fun getItemLayoutId(): Int {
        return R.layout.video_item_up_video_item
    }

    /**
     * The view model must exist before the flag is copied into it, and the header and empty views
     * are built only after super.initUI() has run, since they attach to adapter and recyclerView.
     */
    override fun initUI() {
        EventBus.getDefault().register(this)
        viewModel = ViewModelProviders.of(this, factory).get(UpListViewModel::class.java)
        isMyFollowUpList = arguments!!.getBoolean("isMyFollowUpList", false)
        viewModel.isMyFollowUpList = isMyFollowUpList
        if (isMyFollowUpList) {
            topbar.visibility = View.GONE
        } else {
            topbar.setTitle("UP主")
        }

        // Keeps header views on screen together with the empty view, so the banner and follow
        // header still show when the list has no rows.
        adapter.setHeaderAndEmpty(true)
        super.initUI()
        // A pull refresh sets isPullRefresh, then reloads both the items and the banner.
        refreshLayout.setOnRefreshListener {
            pageRecyclerView.isPullRefresh = true
            loadItemData()
            loadBannerData()
        }

        recyclerView.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dp2px(_mActivity, 10)))
        RecyclerViewBindFloatViewHelper.rvBindFloatView(uploadBtn, recyclerView)

        initHeaderView()
        initAdapterEmptyView()
    }

    override fun initListener() {
        // A logged-out user is sent to the login screen and the video chooser is not opened.
        uploadBtn.setOnClickListener {
            if (!UserHelper.isLogin) {
                LoginActivity.start(_mActivity)
                return@setOnClickListener
            }
            startActivity(Intent(_mActivity, TCVideoChooseActivity::class.java))
        }
    }

    private fun initAdapterEmptyView() {
        // Inflated without a parent, so full-width, 200dp-high layout params are set by hand
        // before it becomes the adapter's empty view.
        adapterEmptyView = layoutInflater.inflate(R.layout.empty_view_include, null, false) as QmuiEmptyViewExt
        adapterEmptyView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(_mActivity, 200))
        adapter.emptyView = adapterEmptyView
        adapterEmptyView.show(true)
    }

    private fun initHeaderView() {
        initBannerHeader()
        if (isMyFollowUpList) {
            initNoFollowHeader()
        }
    }

    /**
     * Sits under the banner as a 95dp header with a 10dp top margin and starts hidden until
     * showMyFollowListLoginStatus picks which variant to show.
     */
    private fun initNoFollowHeader() {
        val view = layoutInflater.inflate(R.layout.up_list_no_follow_layout, null, false)
        noFollowViewHolder = BaseViewHolder(view)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(_mActivity, 95))
        params.topMargin = QMUIDisplayHelper.dp2px(_mActivity, 10)
        view.layoutParams = params
        adapter.addHeaderView(view)
        view.visibility = View.GONE
        showMyFollowListLoginStatus()
    }

    // Toggles the follow-list header between the login prompt and the "no follows" hint
    private fun showMyFollowListLoginStatus() {
        if (isMyFollowUpList) {
            if (!UserHelper.isLogin) {
                // Logged out: the list rows are cleared and the adapter notified, so rows from an
                // earlier session do not stay on screen.
                pageRecyclerView.isPullRefresh = true
                pageRecyclerView.clear()
                adapter.notifyDataSetChanged()
                noFollowViewHolder.itemView.visibility = View.VISIBLE
                // setGone(id, true) shows a view and false hides it, so this variant hides the
                // title and description and shows the login tip and button.
                noFollowViewHolder.setGone(R.id.titleText, false)
                        .setGone(R.id.desText, false)
                        .setGone(R.id.loginTipText, true)
                        .setGone(R.id.loginBtn, true)
                        .setOnClickListener(R.id.loginBtn, View.OnClickListener {
                            LoginActivity.start(_mActivity)
                        })
            } else {
                // Logged in with no rows: the title and description are shown and the login parts
                // hidden; once any row exists the whole header is hidden.
                if (pageRecyclerView.all.isEmpty()) {
                    noFollowViewHolder.itemView.visibility = View.VISIBLE
                    noFollowViewHolder.setGone(R.id.titleText, true)
                            .setGone(R.id.desText, true)
                            .setGone(R.id.loginTipText, false)
                            .setGone(R.id.loginBtn, false)
                } else {
                    noFollowViewHolder.itemView.visibility = View.GONE
                }
            }
        }
    }

    private fun initBannerHeader() {
        // Added as the first header, so it always sits above the follow header.
        bannerHolder = BaseViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.home_banner_adapter, null, false))
        bannerAdapter = UltraPagerAdapter()
        val ultraViewPager = bannerHolder.getView<UltraViewPager>(R.id.ultra_viewpager)
        UIUtils.setAppBannerParams(ultraViewPager)
        ultraViewPager.adapter = bannerAdapter
        adapter.addHeaderView(bannerHolder.itemView)
    }

    override fun initData() {
        // Observers are attached before loadItemData and loadBannerData are first called, so the
        // first responses reach them.
        viewModel.itemsData.observe(this, object : ApiObserver<Page<UpListResult>>() {
            override fun onApiSuccess(data: Page<UpListResult>?, msg: String) {
                refreshLayout.finishRefresh()
                if (data != null) {
                    // Empty content changes the empty view only while no row is loaded. In follow
                    // mode it is hidden because the follow header carries the message. With 10
                    // rows already shown, an empty page 2 fails this test and its empty content is
                    // passed to add.
                    if (data.content.isNullOrEmpty() && pageRecyclerView.size <= 0) {
                        if (isMyFollowUpList) {
                            adapterEmptyView.hide()
                        } else {
                            adapterEmptyView.show(false, "暂无数据", null, null, R.mipmap.app_nodata_normal, null)
                        }
                    } else {
                        pageRecyclerView.add(data.content)
                    }
                }
                // Runs even when data is null, so the follow header follows the row count after
                // every success.
                showMyFollowListLoginStatus()
            }

            override fun onApiError(apiError: ApiErrorException) {
                refreshLayout.finishRefresh()
                // A failure sets the empty view to its failure message; rows already loaded are
                // not cleared here.
                adapterEmptyView.show(false, "加载失败", null, null, R.mipmap.app_nodata_normal, null)
            }

        })
        viewModel.bannerData.observe(this, Observer {
            // Only a SUCCESS status updates the banner. Null values and other statuses are
            // ignored, and the pager is refreshed after the new data is set.
            if(it ?.status ==Status.SUCCESS){
                bannerAdapter.setNewsData(it.data)
                bannerHolder.getView<UltraViewPager>(R.id.ultra_viewpager).refresh()
            }
        })
        loadItemData()
        loadBannerData()
    }

    private fun loadBannerData() {
        viewModel.fetchBanner()
    }


    override fun loadItemData() {
        // In follow mode a logged-out user sends no request: the refresh indicator stops, the
        // header switches to the login prompt and the empty view is hidden. Otherwise the page at
        // pageRecyclerView.pageNum is fetched.
        if (!UserHelper.isLogin && isMyFollowUpList) {
            refreshLayout.finishRefresh()
            showMyFollowListLoginStatus()
            adapterEmptyView.hide()
            return
        }
        viewModel.fetchItems(pageRecyclerView.pageNum)
    }

    /**
     * Row views are recycled. The first bind of a row creates the nested adapter, the horizontal
     * layout manager and a 5dp decoration, and later binds only swap the video list, so
     * decorations do not pile up.
     */
    override fun convertItemData(helper: BaseViewHolder, item: UpListResult) {
        val upUser = item.user
        UIUtils.convertUpUserItem(adapter, helper, upUser)
        val recyclerView = helper.getView<RecyclerView>(R.id.upVideoRv)
        // This local shadows the fragment's adapter property within this method.
        var adapter = recyclerView.adapter as HorScrollerVideoItemAdapter?
        if (adapter == null) {
            adapter = HorScrollerVideoItemAdapter(item.videoList)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(_mActivity, RecyclerView.HORIZONTAL, false)
            recyclerView.addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(5), 0, false))
        } else {
            adapter.setNewData(item.videoList)
        }

    }

    /**
     * Login and logout both reload only in follow mode; loadItemData then either fetches or falls
     * back to the login prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(@Suppress("UNUSED_PARAMETER") event: Event.LoginSuccessEvent) {
        if (isMyFollowUpList) {
            loadItemData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(@Suppress("UNUSED_PARAMETER") event: Event.LogoutEvent) {
        if (isMyFollowUpList) {
            loadItemData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in initUI, so events stop arriving once the view is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
