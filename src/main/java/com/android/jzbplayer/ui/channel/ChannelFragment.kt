/*
 * Lists channels in a three-column grid, each cell showing an image and a name, and opens
 * ChannelVideoListActivity for the tapped channel. initUI obtains the ChannelViewModel through the
 * base fragment's factory. initData observes the channel LiveData and then triggers the first
 * load, while pull-to-refresh calls loadChannel with true. viewModel is lateinit, so initUI must
 * run before initData.
 */
package com.android.jzbplayer.ui.channel

import android.arch.lifecycle.ViewModelProviders
import android.support.v7.widget.GridLayoutManager
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.channel.video.ChannelVideoListActivity
import com.android.jzbplayer.ui.common.BasePlayerFragment
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.Channel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.channel_fragment.*

class ChannelFragment : BasePlayerFragment() {

    companion object {
        fun newInstance() = ChannelFragment()
    }

    private lateinit var viewModel: ChannelViewModel

    private val adapter = object : BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.all_tag_item) {
        override fun convert(helper: BaseViewHolder, item: Channel) {
            GlideUtils.image(item.img, helper.getView(R.id.img))
            helper.setText(R.id.name, item.name)
        }
    }

    override fun getLayoutId(): Int = R.layout.channel_fragment

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory)[ChannelViewModel::class.java]
        topbar.setTitle("频道")
        recyclerView.layoutManager = GridLayoutManager(_mActivity, 3)
        recyclerView.adapter = adapter
        // getItem returns null for an out-of-range position, and !! turns that into an exception
        // instead of opening a page with no channel.
        adapter.setOnItemClickListener { _, _, position ->
            ChannelVideoListActivity.start(_mActivity, adapter.getItem(position)!!)
        }
        refreshLayout.setOnRefreshListener { viewModel.loadChannel(true) }
    }

    override fun initData() {
        viewModel.channel.observe(this, object : ApiObserver<List<Channel>>() {
            override fun onApiSuccess(data: List<Channel>?, msg: String) {
                // Only the success callback is overridden, so this is the one place the refresh
                // indicator is stopped.
                refreshLayout.finishRefresh()
                // setNewData replaces the whole list rather than appending, which matches a full
                // reload.
                adapter.setNewData(data)
            }
        })
        // Observing before loading ensures the first result reaches the observer.
        viewModel.loadChannel()
    }
}
