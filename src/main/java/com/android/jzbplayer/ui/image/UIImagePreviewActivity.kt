/*
 * Full-screen image pager that opens at a chosen image. start copies the list into an ArrayList
 * extra and adds the start index, and initUI reads both back into the pager adapter.
 */
package com.android.jzbplayer.ui.image

import android.content.Context
import android.content.Intent
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import kotlinx.android.synthetic.main.ui_image_preview_activity.*
import java.util.ArrayList

class UIImagePreviewActivity : BasePlayerActivity() {

    companion object {
        fun start(context: Context, imageInfo: List<ImageInfo>, index: Int) {
            context.startActivity(Intent(context, UIImagePreviewActivity::class.java)
                    .putExtra("data", ArrayList(imageInfo))
                    .putExtra("index", index))
        }
    }

    override fun getLayoutId() = R.layout.ui_image_preview_activity

    override fun useRootLayout() = false

    /**
     * The list comes back from the Serializable extra written by start, so the cast is unchecked.
     * A missing index opens the first image.
     */
    @Suppress("UNCHECKED_CAST")
    override fun initUI() {
        viewPager.adapter = UIImagePreviewAdapter(this, intent.getSerializableExtra("data") as List<ImageInfo>)
        viewPager.currentItem = intent.getIntExtra("index", 0)
    }

    override fun initData() {}

    /**
     * Closes with no entering animation for the screen behind and the platform fade-out for this
     * one.
     */
    fun finishActivityAnim() {
        finish()
        overridePendingTransition(0, android.R.anim.fade_out)
    }
}
