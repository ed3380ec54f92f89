/*
 * Fades this image view's alpha when it is pressed or disabled by handing state changes to a
 * QMUIAlphaViewHelper, which the private getter creates on first use and then reuses. Each state
 * override calls super before notifying the helper, and two setters let callers switch either fade
 * off.
 */
package com.android.commonlibs.qmui

import android.content.Context
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import com.qmuiteam.qmui.alpha.QMUIAlphaViewHelper

/**
 * Description : 按下或禁用时改变透明度的图片
 */
class QmuiAlphaImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    private var mAlphaViewHelper: QMUIAlphaViewHelper? = null
        /**
         * This getter never returns null, so the !! reads below always get a helper.
         */
        private get() {
            if (field == null) {
                field = QMUIAlphaViewHelper(this)
            }
            return field
        }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        mAlphaViewHelper!!.onPressedChanged(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        mAlphaViewHelper!!.onEnabledChanged(this, enabled)
    }

    /**
     * 设置按下时是否改变透明度
     */
    fun setChangeAlphaWhenPress(changeAlphaWhenPress: Boolean) {
        mAlphaViewHelper!!.setChangeAlphaWhenPress(changeAlphaWhenPress)
    }

    /**
     * 设置禁用时是否改变透明度
     */
    fun setChangeAlphaWhenDisable(changeAlphaWhenDisable: Boolean) {
        mAlphaViewHelper!!.setChangeAlphaWhenDisable(changeAlphaWhenDisable)
    }
}
