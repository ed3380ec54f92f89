/*
 * Shows the user's Alipay withdrawal accounts in a pull-to-refresh list with each account number
 * masked. The user can add an account from the top bar or delete one by long press.
 * AliAccountViewModel supplies the list through itemsData, which fetches again whenever
 * loadItemData runs: on pull-down and on every onResume, so an account added in
 * AliAccountAddActivity appears once that screen closes. When opened with isSelect set, tapping an
 * item returns it to the caller as a result and closes this screen.
 */
package com.android.jzbplayer.ui.my.wallet

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.android.commonlibs.qmui.addRightImageButton
import com.android.commonlibs.widget.rv.decoration.SimplePaddingDecoration
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_WITHDRAW_ACCOUNT
import com.android.jzbplayer.ui.common.BasePlayerListActivity
import com.android.jzbplayer.vo.AliAccount
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 账号设置列表
 */
class AliAccountActivity : BasePlayerListActivity<AliAccount>() {

    /**
     * Read from the intent in initUI; when false, tapping an item does nothing.
     */
    private var isSelect = false

    companion object {
        fun start(activity: Activity, isSelect: Boolean = false) {
            // Started for a result so that a caller in select mode can get the chosen account back
            // under REQUEST_CODE_WITHDRAW_ACCOUNT; isSelect travels as an extra.
            activity.startActivityForResult(Intent(activity, AliAccountActivity::class.java).putExtra("isSelect", isSelect), REQUEST_CODE_WITHDRAW_ACCOUNT)
        }
    }

    private lateinit var viewModel: AliAccountViewModel

    override fun initUI() {
        isSelect = intent.getBooleanExtra("isSelect", false)

        qmuiTopBar?.setTitle("设置账户")
        qmuiTopBar?.addRightImageButton(
            R.mipmap.nav_establish
        ) {
            AliAccountAddActivity.start(this@AliAccountActivity)
        }

        viewModel = ViewModelProviders.of(this, factory).get(AliAccountViewModel::class.java)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            pageRecyclerView.pullRefresh = true
            loadItemData()
        }

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        pageRecyclerView.bindAdapter(findViewById<RecyclerView>(R.id.recyclerView), adapter)

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SimplePaddingDecoration(QMUIDisplayHelper.dpToPx(10), 0, true))


        adapter.setOnItemClickListener { adapter, view, position ->
            if (isSelect) {
                val item = adapter.getItem(position) as AliAccount
                // The caller reads the chosen account from the data extra.
                setResult(RESULT_OK, Intent().putExtra("data", item))
                finish()
            }
        }

        adapter.setOnItemLongClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as AliAccount

            QMUIDialog.MenuDialogBuilder(this)
                .addItem("删除") { dialog, index ->
                    dialog.dismiss()

                    viewModel.deleteAccount(
                        item.id
                    ).observe(this, object : DialogObserver<Any>(this) {
                        override fun onApiSuccess(data: Any?, msg: String) {
                            showToast("删除成功")
                            // Removes the row at the position captured at long press, so it
                            // disappears without reloading the whole list.
                            adapter.remove(position)
                        }
                    })
                }.show()

            // Returning true consumes the long press, so no item click (which in select mode hands
            // the account back and closes) follows it.
            true
        }

        showLoading()
    }

    override fun initData() {
        viewModel.itemsData.observe(this, Observer {
            // Resources without data are skipped, which leaves the loading view and any running
            // refresh indicator as they were.
            if (it?.data != null) {
                val data = it.data

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                showContent()
                adapter.setNewData(data)

                // An empty list is shown through the error view rather than as a blank list.
                if (data.isEmpty()) {
                    showError()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        loadItemData()
    }

    override fun loadItemData() {
        viewModel.fetchItems(0)
    }

    override fun convertItemData(helper: BaseViewHolder, item: AliAccount) {
        val account = item.accountNo
        // Mask the leading characters of the account number
        val start = if (item.accountNo.length <= 4) (item.accountNo.length - 1) else 4
        val maskedAccount = account.replaceRange(0, start, "****")

        helper.setText(blfutv.com.R.id.accountText, "支付宝${maskedAccount}")
    }

    override fun getItemLayoutId(): Int = R.layout.ali_account_item
}
