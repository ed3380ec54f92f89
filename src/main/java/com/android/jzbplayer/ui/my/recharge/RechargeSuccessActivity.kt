/*
 * Shown after a successful payment. Its button closes the recharge input and payment screens if
 * ActivityManager still tracks them, then closes itself.
 */
package com.android.jzbplayer.ui.my.recharge

import android.content.Context
import android.content.Intent
import android.view.View

import com.android.commonlibs.core.ActivityManager
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class RechargeSuccessActivity : BasePlayerActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RechargeSuccessActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.recharge_success_activity
    }

    override fun initData() {

    }

    override fun initUI() {
        qmuiTopBar?.setTitle("充值成功")
    }

    override fun initListener() {
        findViewById<QMUIRoundButton>(R.id.rechargeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Inside run, the receiver is the found activity, so finish closes that screen.
                // When the activity is not found, the call is skipped.
                ActivityManager.getInstance().getActivity(RechargeInputActivity::class.java)?.run {
                    finish()
                }
                ActivityManager.getInstance().getActivity(RechargeActivity::class.java)?.run {
                    finish()
                }
                // This call is outside run and closes the success screen itself.
                finish()
            }

        })
    }
}
