/*
 * Adds an ImageView to QMUIEmptyView. Every show call first hides the image, and the overload that
 * takes a drawable id shows it again only when not loading and the id is non-zero.
 */
package com.android.commonlibs.qmui

import android.content.Context
import android.support.annotation.DrawableRes
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.qmuiteam.qmui.widget.QMUIEmptyView

/**
 * QMUIEmptyView with an optional image above the texts.
 */
class QmuiEmptyViewExt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : QMUIEmptyView(context, attrs) {

    // Null while the super constructor runs its first show().
    private var imageView: ImageView? = null

    init {
        // Index 0 puts the image before the views the super constructor added, so it sits above
        // them.
        imageView = ImageView(context).also { addView(it, 0) }
    }

    override fun show(loading: Boolean, titleText: String?, detailText: String?, buttonText: String?, onButtonClickListener: View.OnClickListener?) {
        imageView?.visibility = View.GONE
        super.show(loading, titleText, detailText, buttonText, onButtonClickListener)
    }

    fun show(loading: Boolean, titleText: String?, detailText: String?, buttonText: String?, @DrawableRes image: Int, onButtonClickListener: View.OnClickListener?) {
        show(loading, titleText, detailText, buttonText, onButtonClickListener)
        // For example, show(false, "Empty", null, null, R.drawable.x, null) shows the image, while
        // loading = true or image = 0 leaves it hidden.
        if (!loading && image != 0) {
            imageView?.setImageResource(image)
            imageView?.visibility = View.VISIBLE
        }
    }

    fun show(title: String) {
        // This is the title-only state: not loading, with no detail, button or image.
        show(false, title, null, null, null)
    }
}
