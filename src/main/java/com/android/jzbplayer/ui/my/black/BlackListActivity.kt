/*
 * Shows the user's blocked accounts as a list and lets each one be removed. initData fetches the
 * whole list through BlackViewModel.myBlackList, replaces the adapter data, closes load-more and
 * pull-to-refresh, and falls back to the error view when nothing comes back. loadItemData reruns
 * the same fetch. Each row's button sends a removal request and, on success, drops only that row
 * from the adapter without refetching. Every subscriber is also handed to addSubscriber.
 */
package com.android.jzbplayer.ui.my.black

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import com.android.commonlibs.net.rx.ApiSubscriber
import com.android.commonlibs.net.rx.DialogSubscriber
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.ui.my.MyInfoViewModel
import com.android.jzbplayer.utils.GlideUtils
import com.android.jzbplayer.vo.BlackResult
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BlackListActivity : BasePlayerListActivity<BlackResult>() {

    private lateinit var viewModel: MyInfoViewModel

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory).get(MyInfoViewModel::class.java)

        qmuiTopBar?.setTitle("黑名单")
        super.initUI()
        // The loading view stays up until initData's success callback calls showContent or
        // showError.
        showLoading()
    }

    override fun initData() {
        val subscriber = object : ApiSubscriber<List<BlackResult>>() {

            override fun onApiSuccess(data: List<BlackResult>?, msg: String) {
                adapter.setNewData(data)
                // The whole list arrives in one response, so paging is closed after every load,
                // and the true argument hides the load-more footer.
                adapter.loadMoreEnd(true)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                // showContent runs first, and showError then replaces it when the result is null
                // or empty, so an empty list ends on the error view.
                showContent()
                if (data.isNullOrEmpty()) {
                    showError()
                }
            }
        }
        BlackViewModel.myBlackList().subscribe(subscriber)
        addSubscriber(subscriber)
    }

    override fun loadItemData() {
        // Refresh and load-more both repeat the full fetch, because the list has no pages.
        initData()
    }

    override fun convertItemData(helper: BaseViewHolder, item: BlackResult) {
        // The row reuses the follow-item layout, so its action button is relabeled and recolored
        // here for removal.
        GlideUtils.avatar(helper.getView<ImageView>(blfutv.com.R.id.userAvatar), item.user.img)
        helper.setText(blfutv.com.R.id.userNickText, item.user.name)
            .setText(blfutv.com.R.id.actionBtn, "移除")
            .setBackgroundColor(blfutv.com.R.id.actionBtn, ContextCompat.getColor(this, R.color.text_black_6))
            .setOnClickListener(blfutv.com.R.id.actionBtn, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The user id comes from the item captured when the row was bound, not from
                    // the holder's current position.
                    val flowable = BlackViewModel.removeBlack(item.user.id)
                    val subscriber = object : DialogSubscriber<Any>(this@BlackListActivity) {
                        override fun onApiSuccess(data: Any?, msg: String) {
                            // The row is found by its item when the request succeeds, as earlier
                            // removals shift the rows and the holder may be bound to another
                            // row by then.
                            val position = adapter.data.indexOf(item)
                            if (position >= 0) adapter.remove(position)
                        }

                    }
                    // The subscriber is registered before subscribing.
                    addSubscriber(subscriber)
                    flowable.subscribe(subscriber)
                }
            })
    }


    override fun getItemLayoutId(): Int = R.layout.user_follow_item

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BlackListActivity::class.java))
        }
    }
}
