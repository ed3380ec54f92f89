/*
 * Hosts the five bottom tabs of the app, each backed by one root fragment, and switches fragments
 * as tabs are chosen. initFragment creates the fragments, or looks up existing ones after
 * recreation, before initTab builds the tab views and selects the first tab. mLastPosition links
 * the two tab callbacks so that reselecting the current tab does not show its fragment again. It
 * also sends the app to the background on a double back press and forwards activity results to the
 * Umeng share API. It exposes a foreground flag and checks for updates.
 */
package com.android.jzbplayer.ui

import android.content.Context
import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.android.jzbplayer.R
import com.android.jzbplayer.ui.channel.ChannelFragment
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.editionarea.EditionAreaFragment
import com.android.jzbplayer.ui.home.HomeMainFragment
import com.android.jzbplayer.ui.my.MineFragment
import com.android.jzbplayer.ui.up.UpListFragment
import com.android.jzbplayer.utils.UpdateManager
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.main_activity.*

import me.yokeyword.fragmentation.SupportFragment

class MainActivity : BasePlayerActivity() {

    /**
     * Time of the last back press that showed the exit hint; it starts at 0, so the first press
     * always shows the hint.
     */
    private var TOUCH_TIME: Long = 0
    private val WAIT_TIME: Long = 2000L
    private var mLastPosition: Int = 0

    /**
     * Indexed like tabTitle and imgSelect: position i in the tab row shows mFragments[i].
     */
    private val mFragments = arrayOfNulls<SupportFragment>(5)
    private val imgSelect = intArrayOf(R.drawable.tab_home, R.drawable.tab_channel, R.drawable.tab_up, R.drawable.tab_editionarea,
            R.drawable.tab_mine)

    private val tabTitle = arrayOf("首页", "频道", "UP主", "版区", "我的")

    override fun initUI() {
        initFragment()
        initTab()
    }

    private fun initFragment() {
        var homeMainFragment: HomeMainFragment? = findFragment(HomeMainFragment::class.java)
        // With no home fragment found this is a fresh start, so all five are created and loaded
        // into the container with index 0 visible. Otherwise the fragments survived recreation and
        // are looked up, instead of adding a second set.
        if (homeMainFragment == null) {
            mFragments[0] = HomeMainFragment.newInstance()
            mFragments[1] = ChannelFragment.newInstance()
            mFragments[2] = UpListFragment.newInstance()
            mFragments[3] = EditionAreaFragment.newInstance()
            mFragments[4] = MineFragment.newInstance()
            loadMultipleRootFragment(R.id.container, 0, mFragments[0], mFragments[1], mFragments[2], mFragments[3], mFragments[4])
        } else {
            mFragments[0] = homeMainFragment
            mFragments[1] = findFragment(ChannelFragment::class.java)
            mFragments[2] = findFragment(UpListFragment::class.java)
            mFragments[3] = findFragment(EditionAreaFragment::class.java)
            mFragments[4] = findFragment(MineFragment::class.java)
        }
    }

    private fun initTab() {
        for (index in tabTitle.indices) {
            val v = layoutInflater.inflate(R.layout.tab_view, null)
            val imageView = v.findViewById<ImageView>(R.id.table_img)
            val textView = v.findViewById<TextView>(R.id.tab_name)
            textView.setTextColor(ContextCompat.getColorStateList(this, R.color.tab_buttom_color))
            imageView.setImageResource(imgSelect[index])
            textView.text = tabTitle[index]
            tabs.addTab(tabs.newTab().setCustomView(v), index)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new
                // one, so this records the position being left.
                mLastPosition = tab.position
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (mLastPosition == tab.position) return
                showHideFragment(mFragments[tab.position])
            }
        })
        // mLastPosition starts at 0, matching the fragment already shown, so selecting tab 0 here
        // does not call showHideFragment again.
        selectTab(0)
    }

    fun selectTab(position: Int) {
        val tabAt = tabs.getTabAt(position)
        tabAt!!.select()
    }

    override fun initData() {
        UpdateManager.checkUpdate(this)
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onBackPressedSupport() {
        // Two presses within WAIT_TIME count as exit: presses at 10000 ms and 11500 ms differ by
        // 1500, which is less than 2000, so the task is moved to the back and the activity is not
        // finished.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            moveTaskToBack(true)
        } else {
            TOUCH_TIME = System.currentTimeMillis()
            showToast(R.string.press_again_to_exit)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from share or login screens have to be passed to UMShareAPI so the Umeng SDK can
        // deliver its callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutId(): Int = R.layout.main_activity

    override fun useRootLayout(): Boolean = false

    companion object {

        /**
         * True only between onResume and onPause of this activity; it is kept in the companion so
         * other code can read it without a reference to the activity.
         */
        var isForeground = false

        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))

        }
    }

}
