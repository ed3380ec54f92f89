package com.android.commonlibs.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

/**
 * State pager over a list that may change: every page is rebuilt on notifyDataSetChanged.
 */
class DynamicFragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * POSITION_NONE for every item makes the pager drop and recreate all pages on each
     * notifyDataSetChanged.
     */
    override fun getItemPosition(item: Any): Int = POSITION_NONE
}
