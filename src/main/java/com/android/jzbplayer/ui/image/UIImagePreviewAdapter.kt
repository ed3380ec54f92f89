/*
 * Shows a list of ImageInfo in a ViewPager, one zoomable PhotoView per page, loaded with Glide.
 * instantiateItem inflates each page, shows a default drawable, then loads the big image. It loads
 * a GIF when the URL ends in gif or GIF; otherwise it loads the URL from GlideUtils.getImageUrl.
 * setPrimaryItem records the page on screen so callers can read it through getPrimaryItem or
 * getPrimaryImageView. A tap on a photo closes the host activity, and a long press offers to save
 * the image or copy its address.
 */
package com.android.jzbplayer.ui.image

import android.content.Context
import android.content.DialogInterface
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import com.android.commonlibs.common.showToast
import com.android.commonlibs.qmui.QmuiHelper
import com.android.jzbplayer.R
import com.android.jzbplayer.utils.AppUtils
import com.android.jzbplayer.utils.GlideUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

/**
 * @desc:大图预览列表Adapter
 */
class UIImagePreviewAdapter(val context: Context, private val imageInfo: List<ImageInfo>) : PagerAdapter(), OnPhotoTapListener {

    /**
     * Last page view passed to setPrimaryItem; null until the pager picks a primary page.
     */
    private var currentView: View? = null

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // This holds because instantiateItem returns the page view itself as the key object.
        return view === `object`
    }

    override fun getCount(): Int {
        return imageInfo.size
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // The cast holds because every key comes from instantiateItem, which returns the inflated
        // View.
        currentView = `object` as View
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.image_preview_item_photoview, container, false)
        val pb = view.findViewById<ProgressBar>(R.id.pb)
        val imageView = view.findViewById<PhotoView>(R.id.pv)
        val info = imageInfo[position]
        // One adapter instance is the tap listener for every page.
        imageView.setOnPhotoTapListener(this)
        showExcessPic(info, imageView)
        // Only the exact suffixes gif and GIF match, so a URL ending in ".Gif" takes the static
        // branch.
        if (info.bigImageUrl.endsWith("gif")||info.bigImageUrl.endsWith("GIF")) {
            Glide.with(context)
                    .asGif()
                    .load(info.bigImageUrl)
                    .apply(RequestOptions().priority(Priority.NORMAL).placeholder(R.color.alpha_70_black).error(R.color.alpha_70_black))
                    .into(imageView)
        } else {
            // Static images are requested at 480 by 800 with high priority.
            Glide.with(context).load(GlideUtils.getImageUrl(info.bigImageUrl))
                    .apply(RequestOptions()
                            .override(480, 800)
                            .priority(Priority.HIGH)
                            .placeholder(R.color.alpha_70_black)
                            .error(R.color.alpha_70_black))
                    .into(imageView)
        }
        // The page is attached here because PagerAdapter expects instantiateItem to add its view
        // to the container.
        container.addView(view)
        imageView.setOnLongClickListener {
            showSaveDialog(info)
            // Returning false leaves the long press unconsumed.
            false
        }

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * The cast requires the adapter to be built with a UIImagePreviewActivity as its context; any
     * other context throws ClassCastException on tap.
     */
    override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
        (context as UIImagePreviewActivity).finishActivityAnim()
    }


    /**
     * The default drawable stays visible until Glide shows its placeholder or the loaded image.
     */
    private fun showExcessPic(imageInfo: ImageInfo, imageView: PhotoView) {
        //先显示默认图片
        imageView.setImageResource(R.drawable.ic_default_color_img)
    }

    fun getPrimaryItem(): View? {
        return currentView
    }

    fun getPrimaryImageView(): ImageView? {
        // Returns null before any page becomes primary.
        return currentView?.findViewById(R.id.pv)
    }

    private fun showSaveDialog(info: ImageInfo) {

        QmuiHelper.showQmuiAction(
                context,
                action1Text = "保存图片",
                action2Text = "复制图片地址",
                listener = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    when (which) {
                        0 -> {
                            // The save result is shown as a toast; on error it shows the exception
                            // message, or a fixed text when that message is null.
                            AppUtils.saveImage(
                                    context,
                                    GlideUtils.getImageUrl(info.bigImageUrl)
                            )
                                    .subscribe({
                                        showToast(context, "保存成功")
                                    }, { e ->
                                        showToast(context, e.message ?: "保存出错！")
                                    })
                        }
                        1 -> {
                            // Copies the same address that the save action downloads.
                            AppUtils.copyText(context, GlideUtils.getImageUrl(info.bigImageUrl))
                        }
                    }
                }
        )

    }
}
