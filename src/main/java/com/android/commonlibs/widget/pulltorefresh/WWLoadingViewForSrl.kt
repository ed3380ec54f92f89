/*
 * Refresh header whose QMUILoadingView spins only between onRefreshing(true) and
 * onRefreshing(false), centred with 16dp padding above and below.
 */
package com.android.commonlibs.widget.pulltorefresh

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUILoadingView
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * Refresh header of every SmartRefreshLayout: a loading spinner that turns while refreshing.
 */
class WWLoadingViewForSrl(context: Context) : FrameLayout(context), RefreshHeader {
    private val loadingView = QMUILoadingView(context)

    init {
        // The padding is converted from dp to pixels for this display's density.
        val padding = QMUIDisplayHelper.dp2px(context, 16)
        setPadding(0, padding, 0, padding)
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * The header is this layout itself, with no separate wrapper view.
     */
    override fun getView(): View = this

    override fun onRefreshing(refreshing: Boolean) {
        if (refreshing) loadingView.start() else loadingView.stop()
    }
}
