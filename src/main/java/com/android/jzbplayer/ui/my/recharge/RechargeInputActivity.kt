/*
 * Collects the recharge amount from a text field, checks that it is a number, rounds it to two
 * decimal places and passes it as a string to RechargeActivity.
 */
package com.android.jzbplayer.ui.my.recharge

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText

import com.android.commonlibs.util.CommonUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

import java.math.BigDecimal

class RechargeInputActivity : BasePlayerActivity() {

    override fun getLayoutId(): Int {
        return R.layout.recharge_input_activity
    }

    override fun initData() {

    }

    override fun initUI() {
        qmuiTopBar?.setTitle("充值")
        // The watcher gets the same field and a precision of 2.
        findViewById<EditText>(R.id.rechargeMoneyEdit)
                .addTextChangedListener(CommonUtil.DecimalTextWatcher(findViewById<EditText>(R.id.rechargeMoneyEdit), 2))
    }

    override fun initListener() {
        findViewById<QMUIRoundButton>(R.id.rechargeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val text = findViewById<EditText>(R.id.rechargeMoneyEdit).text
                // Empty text, or text that is no number such as ".", asks for an amount, so the
                // BigDecimal constructor below only gets numbers.
                if (text == null || text.isEmpty() || text.toString().toBigDecimalOrNull() == null) {
                    showToast("请输入充值金额")
                    return
                }
                // Rounds half-up to two places, then converts through Double. For example, "12.5"
                // becomes 12.50 and then "12.5", "0.005" becomes "0.01", and "100" becomes
                // "100.0".
                RechargeActivity.start(this@RechargeInputActivity,BigDecimal(findViewById<EditText>(R.id.rechargeMoneyEdit).text.toString()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble().toString())
            }

        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeInputActivity::class.java))
        }
    }
}
