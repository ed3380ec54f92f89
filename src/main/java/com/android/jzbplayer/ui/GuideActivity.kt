/*
 * Shows a four-page swipeable introduction of full-screen images. A filled dot slides along a row
 * of hollow dots to mark the current page. Swiping left by at least a quarter of the screen width
 * on the last page opens the main screen. initUI builds the image views and pager adapter first,
 * then the dot row, then the listeners, because each step uses views set up by the one before. The
 * page-change listener keeps currentPos and moves the dot, and the touch listener reads currentPos
 * to decide whether to leave. mPointAway is only known after the first layout pass and stays 0
 * until then.
 */
package com.android.jzbplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.android.jzbplayer.R
import com.android.jzbplayer.constant.IS_FIRST_OPEN
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.blankj.utilcode.util.SPUtils
import com.jaeger.library.StatusBarUtil

class GuideActivity : BasePlayerActivity() {
    private var mPointLayout: LinearLayout? = null
    private var mRedPoint: View? = null
    /**
     * Pixel gap between the left edges of two neighbouring dots, measured after layout in
     * addPoint; it is how far the indicator moves for each page.
     */
    private var mPointAway: Int = 0
    private var currentPos: Int = 0
    /**
     * Set once goToMainActivity has run, so repeated swipes on the last page do not launch the
     * main screen twice.
     */
    private var is_start: Boolean = false

    private var viewPager: ViewPager? = null

    private val imgs = intArrayOf(R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04)
    /**
     * One ImageView per entry of imgs, in the same order; the pager adapter hands out these same
     * instances instead of creating new ones.
     */
    private val mImageResList = ArrayList<ImageView>()

    override fun initUI() {
        initView()
        addPoint()
        initEdgeListener()
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initEdgeListener() {
        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                currentPos = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The indicator follows the drag continuously: with mPointAway at 16 px and page 1
                // half way to page 2 (offset 0.5), the margin is 16 + 8 = 24 px.
                val leftMargin = (position * mPointAway + positionOffset * mPointAway).toInt()
                val params = mRedPoint!!.layoutParams as RelativeLayout.LayoutParams
                params.leftMargin = leftMargin
                mRedPoint!!.layoutParams = params
            }
        })
        viewPager!!.setOnTouchListener(object : View.OnTouchListener {

            var startX: Float = 0.toFloat()
            var endX: Float = 0.toFloat()
            var startY: Float = 0.toFloat()
            var endY: Float = 0.toFloat()

            override fun onTouch(v: View, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startX = event.x
                        startY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        endX = event.x
                        endY = event.y

                        val windowManager = applicationContext
                                .getSystemService(Context.WINDOW_SERVICE) as WindowManager
                        val point = Point()
                        windowManager.defaultDisplay.getSize(point)
                        val screenWidth = point.x
                        // Only on the last page does a leftward swipe leave. On a 1080 px wide
                        // screen the drag must cover at least 270 px (integer quarter), for
                        // example from x 900 to x 600.
                        if (currentPos == mImageResList.size - 1) {
                            // 表示是向左侧滑动
                            if (startX - endX > 0) {
                                if (startX - endX >= screenWidth / 4) {
                                    // 如果向左侧滑动的范围大于等于屏幕宽度的1/4
                                    goToMainActivity()
                                }
                            }
                        }
                    }
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works
                // while the swipe is being measured.
                return false
            }

        })
    }

    private fun goToMainActivity() {
        if (is_start) {
            return
        }
        MainActivity.start(this)
        // Writing false here makes LauncherActivity open the main screen instead of this guide on
        // later starts.
        SPUtils.getInstance().put(IS_FIRST_OPEN, false)
        this@GuideActivity.finish()
        is_start = true
    }

    private fun initView() {
        for (i in imgs) {
            val iv = ImageView(this)
            iv.scaleType = ImageView.ScaleType.FIT_XY
            iv.setBackgroundResource(i)
            mImageResList.add(iv)
        }
        viewPager = findViewById(R.id.view_pager)
        mPointLayout = findViewById(R.id.ll_point)
        mRedPoint = findViewById(R.id.red_point)
        viewPager!!.adapter = MyPagerAdapter()
    }

    private fun addPoint() {
        for (i in mImageResList.indices) {
            val point = View(this)
            point.setBackgroundResource(R.drawable.white_circle_srtoke)
            // Each dot is 6 dp square, and every dot after the first gets a 10 dp left margin, so
            // neighbouring dots start 16 dp apart once laid out.
            val dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources.displayMetrics).toInt()
            val lp = LinearLayout.LayoutParams(dp, dp)
            if (i != 0) {
                lp.leftMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
            }
            point.layoutParams = lp
            mPointLayout!!.addView(point)
        }
        mPointLayout!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself so the gap is measured once, on the first layout,
                // when the children have real positions.
                mPointLayout!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                mPointAway = mPointLayout!!.getChildAt(1).left - mPointLayout!!.getChildAt(0).left
            }
        })
    }

    override fun getLayoutId(): Int = R.layout.activity_guide

    override fun initData() {

    }

    override fun useRootLayout(): Boolean = false

    inner class MyPagerAdapter : PagerAdapter() {

        /**
         * The count comes from imgs, which has the same length as mImageResList once initView has
         * filled it.
         */
        override fun getCount(): Int = imgs.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Adds the stored view for this page and returns that same view as the page key, so
         * isViewFromObject can match by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            container.addView(mImageResList[position])
            return mImageResList[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {

        /**
         * Called from LauncherActivity while the first-open flag is still true.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, GuideActivity::class.java))
        }
    }
}
