/*
 * Shows the signed-in user's own discovery posts as a paged list, with pull-to-refresh, load-more,
 * liking, replying, editing and deleting. Refresh and load-more set the pull-refresh flag on
 * pageRecyclerView, then call loadItemData, which passes its current page number to the view
 * model. The view model's itemsData emits the result into fetchFinish, which fills the list or
 * shows the error state. initData relies on viewModel having been assigned in initUI. Like and
 * delete each observe a one-off LiveData and update only the affected row.
 */
package com.android.jzbplayer.ui.my.discovery

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.android.commonlibs.net.livedata.DialogObserver
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.util.PageRecyclerView
import com.android.jzbplayer.R
import com.android.jzbplayer.aop.annotation.SingleClick
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.home.discovery.DiscoveryDetailActivity
import com.android.jzbplayer.ui.home.discovery.DiscoveryListAdapter
import com.android.jzbplayer.ui.home.discovery.DiscoveryPublishActivity
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.vo.DiscoveryItem
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import kotlinx.android.synthetic.main.refresh_recycler_view_include.*

/**
 * 我的帖子
 */
class MineDiscoveryListActivity : BasePlayerActivity() {

    private lateinit var viewModel: MineDiscoveryListViewModel

    internal val pageRecyclerView by lazy { PageRecyclerView<DiscoveryItem>() }
    // The second argument `true` is passed through to DiscoveryListAdapter unchanged.
    private val adapter: DiscoveryListAdapter by lazy { DiscoveryListAdapter(pageRecyclerView.getAll(), true) }

    override fun getLayoutId(): Int = R.layout.refresh_recycler_view_include

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MineDiscoveryListActivity::class.java))
        }
    }

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(MineDiscoveryListViewModel::class.java)
        qmuiTopBar?.setTitle("我的帖子")
        refreshLayout.setOnRefreshListener {
            pageRecyclerView.setPullRefresh(true)
            loadItemData()
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        pageRecyclerView.bindAdapter(recyclerView, adapter)
        adapter.openLoadAnimation()
        adapter.setOnLoadMoreListener {
            pageRecyclerView.setPullRefresh(false)
            loadItemData()
        }
        // The loading state stays up until fetchFinish calls showContent.
        showLoading()
    }

    override fun initListener() {
        // Child views of a row route by id: the action button opens the edit/delete menu, and
        // reply opens the detail screen scrolled to comments.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = pageRecyclerView.get(position)
            when (view.id) {
                blfutv.com.R.id.actionBtn -> showItemEdit(position)
                R.id.replyText -> DiscoveryDetailActivity.start(this, item.id, discoveryItem = item, scrollToComment = true)
                R.id.likeText -> like(view, position)
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = pageRecyclerView.get(position)
            DiscoveryDetailActivity.start(this, item.id, discoveryItem = item)
        }
    }

    override fun initData() {
        viewModel.itemsData
                .observe(this, Observer {
                    // LOADING emissions are skipped. Both success and failure reach fetchFinish,
                    // and on failure the data is usually null.
                    if (it?.status != Status.LOADING) {
                        fetchFinish(it?.data?.content)
                    }
                })
        // Other screens, such as after a publish or edit, post this class to ask for a reload.
        RefreshNotify.refreshNotify.observe(this, Observer { cls ->
            if (cls == MineDiscoveryListActivity::class.java) {
                // The shared value is cleared before reloading. LiveData redelivers its last value
                // to new observers, so without this a recreated activity would reload again.
                RefreshNotify.refreshNotify.value = null
                pageRecyclerView.setPullRefresh(true)
                loadItemData()
            }
        })
        loadItemData()
    }

    private fun fetchFinish(datas: List<DiscoveryItem>?) {
        refreshLayout.finishRefresh()
        showContent()
        // The error state appears only when nothing came back and the list is already empty. An
        // empty later page leaves existing rows shown.
        if (datas.isNullOrEmpty() && pageRecyclerView.size() <= 0) {
            showError()
        } else {
            pageRecyclerView.add(datas)
        }
    }

    private fun loadItemData() {
        viewModel.fetchItemsData(pageRecyclerView.getPageNum())
    }

    @SingleClick
    private fun like(view: View, position: Int) {
        val item = pageRecyclerView.get(position)
        // Liking happens only once per item. A second tap shows a toast and makes no request.
        if (!item.isLike) {
            viewModel.like(mapOf("moodId" to item.id))
                    .observe(this, object : DialogObserver<Any>(this) {
                        override fun onApiSuccess(data: Any?, msg: String) {
                            item.isLike = true
                            // The item is changed in place, and setData then redraws that one row.
                            item.like += 1
                            pageRecyclerView.setData(item, position)
                        }
                    })
        } else {
            showToast("已点赞")
        }
    }

    private fun showItemEdit(position: Int) {
        val item = pageRecyclerView.get(position)
        QMUIDialog.MenuDialogBuilder(this)
                .addItem("编辑") { dialog, _ ->
                    DiscoveryPublishActivity.start(this, item)
                    dialog.dismiss()
                }
                .addItem("删除") { dialog, _ ->
                    deleteItem(position)
                    dialog.dismiss()
                }
                .show()
    }

    // The position is captured when the menu is chosen and reused on success to drop that row.
    private fun deleteItem(position: Int) {
        val item = pageRecyclerView.get(position)
        viewModel.delete(item.id)
                .observe(this, object : DialogObserver<Any>(this) {
                    override fun onApiSuccess(data: Any?, msg: String) {
                        pageRecyclerView.remove(position)
                    }
                })
    }
}
