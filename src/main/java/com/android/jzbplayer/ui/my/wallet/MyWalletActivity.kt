/*
 * Wallet screen that shows the user's balance and links to recharge, withdraw, Alipay account
 * settings and BillActivity. It observes MyInfoViewModel for the balance and AliAccountViewModel
 * for linked accounts, and onResume fetches both again. Withdraw goes to WithdrawActivity when an
 * account exists and otherwise offers to open AliAccountAddActivity.
 */
package com.android.jzbplayer.ui.my.wallet

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent

import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.qmui.addRightTextButton
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.my.MyInfoViewModel
import com.android.jzbplayer.ui.my.recharge.RechargeInputActivity
import com.android.jzbplayer.view.dialog.MessageDialog
import com.android.jzbplayer.vo.User
import kotlinx.android.synthetic.main.my_wallet_activity.*

class MyWalletActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyWalletActivity::class.java))
        }
    }

    private val myInfoViewModel by lazy {
        ViewModelProviders.of(this, factory)[MyInfoViewModel::class.java]
    }

    // Has three states: null until the account list first finishes loading, then true or false.
    // While it is null, taps on withdraw do nothing.
    internal var hasAliAccount: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.my_wallet_activity
    }

    override fun useRootLayout(): Boolean {
        return false
    }

    override fun initUI() {
        // initData and onResume read this lateinit field, so they fail if this assignment has not
        // run before them.
        viewModel = ViewModelProviders.of(this, factory)[AliAccountViewModel::class.java]
        topbar.setTitle("钱包")
        topbar.addLeftBackImageButton().setOnClickListener { onBackPressed() }
        topbar.addRightTextButton("账单") {
            BillActivity.start(this)
        }
    }

    override fun initListener() {
        rechargeLayout.setOnClickListener {
            RechargeInputActivity.start(this)
        }
        withdrawLayout.setOnClickListener {
            if (hasAliAccount != null) {
                if (hasAliAccount!!) {
                    WithdrawActivity.start(this)
                } else {
                    MessageDialog(this)
                            .setMessage("您还没有绑定支付宝账户，绑定支付宝账号后才能提现")
                            .setNegativeText("稍后再说")
                            .setPositiveText("绑定")
                            .bindListener { which, dialog ->
                                dialog.dismiss()
                                // Only which == 1 opens the bind screen. Any other value just
                                // closes the dialog.
                                if (which == 1) {
                                    AliAccountAddActivity.start(this)
                                }
                            }.show()
                }
            }
        }
        settingLayout.setOnClickListener { AliAccountActivity.start(this) }
    }

    private lateinit var viewModel: AliAccountViewModel

    private var userInfo: User? = null

    override fun initData() {
        myInfoViewModel.myInfo.observe(this, object : ApiObserver<User>() {
            override fun onApiSuccess(data: User?, msg: String) {
                if (data != null) {
                    userInfo = data
                    balanceText.text = data.money
                }
            }
        })
        viewModel.itemsData.observe(this, Observer {
            val accounts = it?.data
            // A LOADING result leaves the flag unchanged. Any other result sets it, including a
            // null resource: null or empty data gives false, and one account gives true.
            if (it?.status != com.android.commonlibs.net.resource.Status.LOADING) hasAliAccount = !(accounts == null || accounts.isEmpty())
        })
    }

    // Fetching again on every resume updates the balance and account state after the user returns
    // from the recharge, withdraw or bind screens.
    override fun onResume() {
        super.onResume()
        myInfoViewModel.fetchMyInfo(true)
        viewModel.fetchItems(0)
    }
}
