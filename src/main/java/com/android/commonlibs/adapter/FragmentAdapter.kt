package com.android.commonlibs.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages over the given lists, which are kept by reference: callers may change them and then call
 * notifyDataSetChanged.
 */
class FragmentAdapter(fm: FragmentManager, private val fragments: List<Fragment>, private val titles: List<String>? = null) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * Titles are optional; with no list, or a list shorter than fragments, that page's title is
     * null.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
