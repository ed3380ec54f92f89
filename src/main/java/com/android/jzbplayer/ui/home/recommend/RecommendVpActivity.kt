/*
 * Shows one recommendation category as a horizontal carousel of portrait cards with a
 * "current/total" counter. initUI reads the id and optional category from the intent, sets the top
 * bar title and back button, and configures the pager's transformer, scroll mode, multi-screen
 * size and page listener. initData fetches the category, puts a new UltraPagerAdapter holding its
 * infoList on the pager and resets the counter. The page listener reads the total through the
 * bannerAdapter field, so it always counts the adapter assigned most recently. The nested
 * UltraPagerAdapter inflates one view per page and removes it again when the pager drops it.
 */
package com.android.jzbplayer.ui.home.recommend

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.view.ScaleTransformer
import com.android.jzbplayer.vo.RecommendCat
import com.android.jzbplayer.vo.RecommendInfo
import com.tmall.ultraviewpager.UltraViewPager
import kotlinx.android.synthetic.main.recommend_vp_activity.*

/**
 * 推荐的viewPage可滑动改变大小
 */
class RecommendVpActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context, id: String = "", info: RecommendCat? = null) {
            context.startActivity(Intent(context, RecommendVpActivity::class.java)
                    .putExtra("id", id)
                    .putExtra("info", info))
        }
    }

    private lateinit var viewModel: HomeRecommendViewModel
    private lateinit var recommendId: String
    private var recommendInfo: RecommendCat? = null

    // Starts empty in initViewPage and is replaced with a filled adapter in initData.
    private var bannerAdapter: UltraPagerAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.recommend_vp_activity
    }

    override fun useRootLayout(): Boolean {
        return false
    }

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(HomeRecommendViewModel::class.java)
        recommendId = intent.getStringExtra("id")
        recommendInfo = intent.getSerializableExtra("info") as RecommendCat?
        if (recommendInfo != null) {
            topbar.setTitle(recommendInfo!!.name)
        }
        // The back button is added here and calls popBack.
        topbar.addLeftBackImageButton().setOnClickListener {
            popBack()
        }

        initViewPage()
    }

    private fun initViewPage() {
        bannerAdapter = UltraPagerAdapter()
        ultra_viewpager.setPageTransformer(false, ScaleTransformer())
        ultra_viewpager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL)

        // Each page is sized to 0.8 of the pager, so neighbouring cards show at the edges.
        ultra_viewpager.setMultiScreen(0.8f)
        ultra_viewpager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // position is zero-based: selecting position 2 of 5 items shows "3/5".
                pageNumText.text = (position + 1).toString() + "/" + bannerAdapter?.datas?.size
            }
        })


    }

    override fun initData() {
        viewModel.getRecommendCatInfo(recommendId).observe(this, object : ApiObserver<RecommendCat>() {
            override fun onApiSuccess(data: RecommendCat?, msg: String) {
                data?.let {
                    // A new adapter is built for each response instead of updating datas on the
                    // old one.
                    bannerAdapter = UltraPagerAdapter(it.infoList)
                    ultra_viewpager.adapter = bannerAdapter
                    // Set here because showing the first page does not pass through
                    // onPageSelected.
                    pageNumText.text = "1/" + it.infoList.size
                }
            }
        })
    }


    class UltraPagerAdapter(var datas: List<RecommendInfo>? = null) : PagerAdapter() {

        /**
         * The page key is the view returned from instantiateItem, so a page matches only its own
         * view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            // A null list gives zero pages.
            return datas?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(container.context)
            // Inflated without a parent and then added to the container explicitly at the end.
            val view = inflater.inflate(R.layout.recommend_vp_item, null)
            val bannerImg = view.findViewById<ImageView>(R.id.bannerImg)
            val titleText = view.findViewById<TextView>(blfutv.com.R.id.titleText)
            val desText = view.findViewById<TextView>(R.id.desText)

            val info: RecommendInfo? = datas?.get(position)
            info?.run {
                GlideUtils.image(info.verticalImg, bannerImg)
                titleText.text = info.title
                desText.text = info.desc
            }
            container.addView(view)
            bannerImg.setOnClickListener {
                // The click reads datas at click time, not the info captured when the page was
                // built.
                AppUtils.intentToBannerDetail(container.context,datas?.get(position)?.url,datas?.get(position)?.title)
            }
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView(`object` as View)
        }
    }
}
