/*
 * Lists withdrawal messages page by page on top of the shared list activity. initData registers a
 * single observer on itemsData and requests the current page. loadItemData then only changes the
 * page number, and each returned page goes through fetchFinish. convertItemData fills one row with
 * the title, time, amount and payee details, and shows the refusal block only for one status
 * value.
 */
package com.android.jzbplayer.ui.home.message

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.vo.Page
import com.android.jzbplayer.vo.WithdrawMsg
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class WithdrawMsgListActivity : BasePlayerListActivity<WithdrawMsg>() {
    override fun getItemLayoutId() = R.layout.withdraw_msg_item
    private lateinit var viewModel: WithdrawMsgListViewModel

    override fun initUI() {
        super.initUI()
        viewModel = ViewModelProviders.of(this,factory).get(WithdrawMsgListViewModel::class.java)
        qmuiTopBar?.setTitle("提现消息")
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(10), includeEdge = true))
        showLoading()
    }

    override fun initData() {
        // This is subscribed only once. Later pages reuse the observer through the view model's
        // switchMap.
        viewModel.itemsData.observe(this, object : ApiObserver<Page<WithdrawMsg>>() {
            override fun onApiSuccess(data: Page<WithdrawMsg>?, msg: String) {
                // A null page passes null content into fetchFinish.
                fetchFinish(data?.content)
            }
        })
        loadItemData()
    }

    override fun loadItemData() {
        // The page number comes from pageRecyclerView, which tracks paging for the list.
        viewModel.fetchItems(pageRecyclerView.pageNum);
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, WithdrawMsgListActivity::class.java)
            context.startActivity(starter)
        }
    }

    override fun convertItemData(helper: BaseViewHolder, item: WithdrawMsg) {
        helper.setText(R.id.titleText,item.title)
                .setText(R.id.timeText,item.createDate)
                .setText(R.id.moneyText,item.money)
                .setText(R.id.accountText,item.payNumber)
                .setText(R.id.accountNameText,item.payName)
                .setGone(R.id.refuseLayout,item.status == 2)
                .setText(R.id.refuseReasonText,item.reason);
    }
}
