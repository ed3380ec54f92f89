/*
 * Runs the payment step of a recharge: it shows the amount passed in by start, lets the user pick
 * WeChat Pay or Alipay through two checkboxes, and on the button asks RechargeViewModel for
 * payment parameters. The returned parameters go to WxPay or AliPay, and both routes report back
 * through the one shared payCallback. The money and rechargeViewModel fields are set in initUI and
 * read by the button handler, so initUI must run before any click is handled.
 */
package com.android.jzbplayer.ui.my.recharge

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.pay.PayCallback
import com.android.jzbplayer.pay.alipay.AliPay
import com.android.jzbplayer.pay.wxpay.WxPay
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.vo.AliPayParams
import com.android.jzbplayer.vo.WxChatPayParams
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class RechargeActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context, money: String) {
            context.startActivity(Intent(context, RechargeActivity::class.java).putExtra("money", money))
        }
    }

    private lateinit var money: String
    private lateinit var rechargeViewModel: RechargeViewModel
    override fun getLayoutId(): Int {
        return R.layout.recharge_activity
    }

    override fun initData() {

    }

    override fun initUI() {
        // Reads the amount that start put under "money". It is shown with a yuan sign and sent
        // unchanged to the view model.
        money = intent!!.getStringExtra("money")
        findViewById<TextView>(R.id.rechargeMoneyText).text = "￥${money}"
        rechargeViewModel = ViewModelProviders.of(this, factory).get(RechargeViewModel::class.java)
        qmuiTopBar?.setTitle("充值")
    }

    override fun initListener() {
        // Each row click checks its own box and clears the other. After any click at most one
        // method is selected.
        findViewById<RelativeLayout>(R.id.aliPayLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<CheckBox>(R.id.wechatPayCb).isChecked = false
                findViewById<CheckBox>(R.id.aliPayCb).isChecked = true
            }

        })
        findViewById<RelativeLayout>(R.id.wechatPayLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                findViewById<CheckBox>(R.id.wechatPayCb).isChecked = true
                findViewById<CheckBox>(R.id.aliPayCb).isChecked = false
            }
        })
        findViewById<QMUIRoundButton>(R.id.rechargeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With neither box checked, the user is asked to choose a method and no request is
                // sent.
                if (!findViewById<CheckBox>(R.id.wechatPayCb).isChecked
                        && !findViewById<CheckBox>(R.id.aliPayCb).isChecked) {
                    showToast("请选择充值方式")
                    return
                }
                // WeChat is taken when its box is checked. The else branch runs only when the
                // Alipay box is the checked one.
                if (findViewById<CheckBox>(R.id.wechatPayCb).isChecked) {
                   // Each click builds a new request and a new observer. Only a successful result
                   // with non-null data reaches a payment SDK.
                   rechargeViewModel.wxChatPay(money).observe(this@RechargeActivity, object : DialogObserver<WxChatPayParams>(this@RechargeActivity) {
                       override fun onApiSuccess(data: WxChatPayParams?, msg: String) {
                           data?.run {
                               WxPay.pay(this@RechargeActivity,this, payCallback)
                           }
                       }
                   })
                } else {
                    rechargeViewModel.alipay(money).observe(this@RechargeActivity,object : DialogObserver<AliPayParams>(this@RechargeActivity) {
                        override fun onApiSuccess(data: AliPayParams?, msg: String) {
                           // inside run, money/orderId/callBack are taken from the returned params
                           data?.run {
                              val aliPay= AliPay(this@RechargeActivity)
                               // The order description embeds the amount the server returned, not
                               // the amount typed on the input screen.
                               aliPay.payV2(money,"充值${money}元", orderId,callBack,payCallback)
                           }
                        }
                    })
                }
            }
        })
    }

    /**
     * Shared by both payment routes. On success it opens RechargeSuccessActivity, whose button
     * later closes this screen; on failure it shows the SDK's message and the user stays here.
     */
    private val payCallback=object :PayCallback{
        override fun onSuccess() {
            RechargeSuccessActivity.start(this@RechargeActivity)
        }

        override fun onFailure(message: String) {
            showToast(message)
        }
    }

}
