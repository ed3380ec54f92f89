/*
 * Lets the user enter an amount and submit a withdrawal to a chosen Alipay account. initData
 * observes the user's info, which holds the balance, and the account list, taking the first
 * account as the default, then starts the account fetch. onResume reloads the user info every time
 * the screen comes back to the foreground. The text watcher checks the typed amount against the
 * cached balance, and withdraw() requires both an account and an amount before sending the
 * request. Choosing another account goes through AliAccountActivity, and its result replaces the
 * current account in onActivityResult.
 */
package com.android.jzbplayer.ui.my.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher

import com.android.commonlibs.net.livedata.ApiObserver
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.REQUEST_CODE_WITHDRAW_ACCOUNT
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.my.MyInfoViewModel
import com.android.jzbplayer.vo.AliAccount
import com.android.jzbplayer.vo.User
import kotlinx.android.synthetic.main.withdraw_activity.*

class WithdrawActivity : BasePlayerActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithdrawActivity::class.java))
        }
    }

    private lateinit var viewModel: AliAccountViewModel
    // Stays null until the first successful user info load, and until then the text watcher
    // changes nothing.
    private var userInfo: User? = null
    // Set from the first item of the loaded list or from an activity result; withdraw() refuses to
    // send while it is null.
    private var account: AliAccount? = null


    // Lazy, so this view model is only created at its first use, in initData or onResume.
    private val myInfoViewModel: MyInfoViewModel by lazy {
        ViewModelProviders.of(this@WithdrawActivity, factory).get(MyInfoViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.withdraw_activity

    override fun initUI() {
        qmuiTopBar?.setTitle("提现")
        this.viewModel = ViewModelProviders.of(this@WithdrawActivity, factory).get(AliAccountViewModel::class.java)
    }

    override fun initListener() {
        aliAccountLayout.setOnClickListener {
            AliAccountActivity.start(this@WithdrawActivity, true)
        }
        withdrawBtn.setOnClickListener {
            withdraw()
        }
        withdrawMoneyEdit.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                userInfo?.let { user ->
                    if (s.isNullOrEmpty()) {
                        withdrawMoneyTip.text = "可用金额 ${user.money} 元"
                        withdrawMoneyTip.setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.text_black_2))
                    } else {
                        // Both sides are compared as doubles, so an amount equal to the balance
                        // keeps the normal tip; a part that is no number yet, such as ".", counts
                        // as 0.
                        if ((s.toString().toDoubleOrNull() ?: 0.0) > user.money.toDouble()) {
                            withdrawMoneyTip.text = "金额已超过可提现金额"
                            withdrawMoneyTip.setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.red))
                        } else {
                            withdrawMoneyTip.text = "可用金额 ${user.money} 元"
                            withdrawMoneyTip.setTextColor(ContextCompat.getColor(this@WithdrawActivity, R.color.text_black_2))
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    // Only checks that the amount is present; it does not compare it with the balance, so the red
    // tip from the watcher does not block a submit.
    private fun withdraw() {
        if (account == null) {
            showToast("请先选择账户")
            return
        }
        if (withdrawMoneyEdit.text.isNullOrEmpty()) {
            showToast("请输入提现金额")
            return
        }
        // The amount goes to the view model as the raw text. On success the screen closes.
        viewModel.withdraw(withdrawMoneyEdit.text.toString(), account!!.id).observe(this, object : DialogObserver<Any>(this){
            override fun onApiSuccess(data: Any?, msg: String) {
                showToast("提交成功")
                finish()
            }
        })
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        myInfoViewModel.myInfo.observe(this, object : ApiObserver<User>() {
            override fun onApiSuccess(data: User?, msg: String) {
                data?.let {
                    userInfo = it
                    // Shows the balance before any typing; the watcher replaces this text on each
                    // edit.
                    withdrawMoneyTip.text = "可用余额 ${it.money} 元"
                }
            }
        })

        viewModel.itemsData.observe(this, Observer{
            if (it?.data.isNullOrEmpty()) {
                accountText.hint = "请先选择账户"
            } else {
                // Only the first account in the list is used. For example, "13812345678" (longer
                // than 4) becomes "****2345678", and "abc" becomes "****c" because the end index
                // is length minus 1.
                it!!.data!![0].let {
                    account = it
                    // Mask the leading characters of the account number
                    accountText.text = "支付宝" +
                            it.accountNo.replaceRange(0,
                                    if (it.accountNo.length > 4) 4 else it.accountNo.length - 1, "****")
                }
            }
        })
        // Starts the load whose result reaches the itemsData observer above.
        viewModel.fetchItems(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the balance used by the watcher is refreshed after returning
        // from another screen.
        myInfoViewModel.fetchMyInfo(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_WITHDRAW_ACCOUNT) {
            // The picked account arrives as a serialized extra under "data"; this path shows the
            // account name rather than the masked number.
            account = data!!.getSerializableExtra("data") as AliAccount?
            accountText.text = account!!.name
        }
    }

}
