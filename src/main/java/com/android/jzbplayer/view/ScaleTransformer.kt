/*
 * ViewPager page transformer that shrinks pages as they move away from the center, down to 85
 * percent at one page width away.
 */
package com.android.jzbplayer.view

import android.support.v4.view.ViewPager
import android.view.View

class ScaleTransformer :ViewPager.PageTransformer{
    companion object {
        private var MIN_SCALE = 0.85f
    }

    override fun transformPage(page: View, position: Float) {
        val pageWidth = page.width
        // Example: position 0.5 gives 0.85 + 0.15 × 0.5 = 0.925.
        val scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
        if (position < 0) {
            page.scaleX = scaleFactor;
            page.scaleY = scaleFactor;
        } else if (position == 0f) {
            page.scaleX = 1f
            page.scaleY = 1f
        }
        else if (position <= 1) {
            page.scaleX = scaleFactor;
            page.scaleY = scaleFactor;
        }
    }

}
