/*
 * Shows one recommendation category as a vertical list of banner images. start puts the category
 * id and optional RecommendCat into the intent, and initUI reads them back, sets the title, builds
 * the list adapter and shows the loading state. initData asks HomeRecommendViewModel for the
 * category and fills the adapter; it depends on viewModel and recommendId, which initUI sets.
 * Tapping a row opens the banner detail with that item's url and title.
 */
package com.android.jzbplayer.ui.home.recommend

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.RecommendCat
import com.android.jzbplayer.vo.RecommendInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.recycler_view_include.*

class RecommendRvActivity : BasePlayerActivity() {

    companion object {
        /**
         * id defaults to an empty string, so the "id" extra is always present when launched
         * through here; info may be null and travels as a Serializable extra.
         */
        fun start(context: Context, id: String = "", info: RecommendCat? = null) {
            context.startActivity(Intent(context, RecommendRvActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("info", info))
        }
    }

    private lateinit var viewModel: HomeRecommendViewModel
    private lateinit var recommendId: String
    private var recommendInfo:RecommendCat? = null

    private lateinit var adapter: BaseQuickAdapter<RecommendInfo, BaseViewHolder>

    override fun getLayoutId(): Int {
        return R.layout.recycler_view_include
    }

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(HomeRecommendViewModel::class.java)
        recommendId = intent.getStringExtra("id")
        recommendInfo = intent.getSerializableExtra("info") as RecommendCat?
        if (recommendInfo != null) {
            // The top bar title changes only when a category was passed; otherwise it keeps
            // whatever the base layout shows.
            qmuiTopBar?.setTitle(recommendInfo?.name)
        }
        initViewPage()
        // Loading stays visible until the first successful response calls showContent in initData.
        showLoading()
    }

    private fun initViewPage() {
        adapter = object :BaseQuickAdapter<RecommendInfo, BaseViewHolder>(R.layout.recommend_rv_img_item) {
            override fun convert(helper: BaseViewHolder, item: RecommendInfo) {
                // Only the horizontal image is bound per row; url and title are read later, in the
                // click listener.
                GlideUtils.image(item.horizontalImg,helper.getView(R.id.bannerImg))
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // i indexes the adapter's current data, which initData replaces with setNewData.
        adapter.setOnItemClickListener { baseQuickAdapter, _, i ->
            val info = baseQuickAdapter.getItem(i) as RecommendInfo
            AppUtils.intentToBannerDetail(this@RecommendRvActivity, info.url, info.title)
        }
    }

    override fun initData() {
        viewModel.getRecommendCatInfo(recommendId).observe(this, object : ApiObserver<RecommendCat>() {
            override fun onApiSuccess(data: RecommendCat?, msg: String) {
                // Content is shown before the null check, so a null payload leaves an empty list
                // on screen.
                showContent()
                data?.let {
                    adapter.setNewData(it.infoList)
                    // An empty or null infoList switches to the error view after the adapter has
                    // been cleared.
                    if (it.infoList.isNullOrEmpty()) {
                        showError()
                    }
                }
            }
        })
    }
}
