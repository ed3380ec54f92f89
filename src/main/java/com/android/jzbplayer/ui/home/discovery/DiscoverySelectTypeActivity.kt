/*
 * Lets the user pick one category from a plain list and returns it to the caller. start launches
 * it for a result. initData observes the category LiveData of DiscoveryMainViewModel, fills the
 * adapter on success and then requests the load.
 */
package com.android.jzbplayer.ui.home.discovery

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_DISCOVERY_TYPE
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.vo.Category
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.recycler_view_include.*

class DiscoverySelectTypeActivity : BasePlayerActivity() {

    companion object {
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(activity, DiscoverySelectTypeActivity::class.java), REQUEST_CODE_DISCOVERY_TYPE)
        }
    }

    private lateinit var viewModel: DiscoveryMainViewModel
    // Rows use the platform one-line layout and show only the category name.
    private val adapter = object : BaseQuickAdapter<Category, BaseViewHolder>(android.R.layout.simple_list_item_1) {
        override fun convert(helper: BaseViewHolder, item: Category) {
            helper.setText(android.R.id.text1, item.name)
        }
    }

    override fun getLayoutId() = R.layout.recycler_view_include

    override fun initUI() {
        qmuiTopBar?.setTitle("选择分类")
        viewModel = ViewModelProviders.of(this, factory).get(DiscoveryMainViewModel::class.java)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // The tapped Category goes back under the extra key "data" with RESULT_OK, and the screen
        // closes at once, so the caller receives it for REQUEST_CODE_DISCOVERY_TYPE.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("data", adapter.getItem(position)))
            finish()
        }
    }

    override fun initData() {
        viewModel.categoryLiveData.observe(this, object : ApiObserver<List<Category>>() {
            override fun onApiSuccess(data: List<Category>?, msg: String) {
                adapter.setNewData(data)
            }
        })
        // The discovery tabs pass true here, but this screen calls loadCategory with no argument.
        viewModel.loadCategory()
    }
}
