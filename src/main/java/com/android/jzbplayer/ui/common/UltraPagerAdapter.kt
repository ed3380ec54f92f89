/*
 * Feeds banners into a ViewPager. Each page is a center-cropped ImageView loaded with the banner
 * image, and a tap opens the banner's detail with its url and title. setNewsData swaps the list
 * and notifies the pager, and a null list gives zero pages.
 */
package com.android.jzbplayer.ui.common

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Banner

class UltraPagerAdapter : PagerAdapter() {

    private var datas: List<Banner>? = null

    fun setNewsData(datas: List<Banner>?) {
        this.datas = datas
        notifyDataSetChanged()
    }

    /**
     * instantiateItem returns the ImageView itself as the page key, so a page matches when the
     * view and the key are the same object.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = datas?.size ?: 0

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The pager asks only for positions below getCount, so the list is non-null whenever this
        // runs.
        val banner = datas!![position]
        val view = ImageView(container.context)
        view.scaleType = ImageView.ScaleType.CENTER_CROP
        GlideUtils.image(banner.img, view)
        view.setOnClickListener { AppUtils.intentToBannerDetail(container.context, banner.url, banner.title) }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the ImageView from instantiateItem, so casting it back removes that page.
        container.removeView(`object` as View)
    }
}
