/*
 * Shows a tab strip over a pager of discovery lists, one page per category. initUI binds the pager
 * adapter to the still-empty fragments and titles lists and shows the loading state. initData
 * observes the category LiveData before asking the view model to load. A success refills both
 * lists and refreshes the adapter, and an error shows the error state.
 */
package com.android.jzbplayer.ui.home.discovery

import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import com.android.commonlibs.adapter.FragmentAdapter
import com.android.commonlibs.net.ApiErrorException
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.vo.Category
import kotlinx.android.synthetic.main.discovery_main_fragment.*

class DiscoveryMainFragment : BasePlayerFragment() {

    companion object {
        fun newInstance() = DiscoveryMainFragment()
    }

    private lateinit var viewModel: DiscoveryMainViewModel
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getLayoutId() = R.layout.discovery_main_fragment

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(DiscoveryMainViewModel::class.java)
        viewPager.adapter = FragmentAdapter(childFragmentManager, fragments, titles)
        tabSegment.setupWithViewPager(viewPager, true)
        showLoading()
    }

    override fun initData() {
        viewModel.categoryLiveData.observe(this, object : ApiObserver<List<Category>>() {
            override fun onApiSuccess(data: List<Category>?, msg: String) {
                showContent()
                // Clearing first makes a repeat delivery replace the tabs rather than add to them.
                // Three categories give four pages with the extra one first, and null data gives
                // that one page alone.
                fragments.clear()
                titles.clear()
                // An empty categoryId asks for the newest posts of every category.
                (listOf(Category("", "最新")) + (data ?: emptyList())).forEach {
                    fragments.add(DiscoveryListFragment.newInstance(it))
                    titles.add(it.name)
                }
                viewPager.adapter?.notifyDataSetChanged()
            }

            override fun onApiError(apiError: ApiErrorException) {
                showError()
            }
        })
        viewModel.loadCategory(true)
    }
}
