/*
 * Checks the wallet area as a signed-in user: the balance and monthly bills, recharge, withdrawal,
 * and deleting and re-adding an account. Recharge is checked for its amount and method validation
 * and for the requests it sends. Screens are reached by tapping labels and following the started
 * activity. Where a screen answers a request, the account list's result code and intent are handed
 * back by hand to the screen that asked. Sent forms are compared from their first & onward.
 */
package com.android.jzbplayer.ui.my.wallet

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.ui.my.recharge.RechargeActivity
import com.android.jzbplayer.ui.my.recharge.RechargeInputActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class WalletTest : Screens() {
    /**
     * Every test starts here, so each one runs signed in with a fresh wallet screen.
     */
    private fun wallet(): MyWalletActivity {
        signIn()
        return open(MyWalletActivity::class.java)
    }

    /** Holds a finger on [v] past the long-press time, then lifts it. */
    private fun longPress(v: View) {
        // Down and up share down time 0, so they form one gesture. The up's event time of 1000
        // matches the 1000 ms settled in between.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        settle(1000)
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1f, 1f, 0))
        settle()
    }

    @Test
    fun theWalletShowsTheBalanceAndTheBillsByMonth() {
        val wallet = wallet()
        assertEquals("100.00", wallet.findViewById<android.widget.TextView>(R.id.balanceText).text.toString())
        click(wallet, "账单")
        val bills = follow(wallet)
        assertTrue(bills is BillActivity)
        val shown = texts(bills.window.decorView)
        // The bills appear grouped by month, each month with its type and signed amount.
        assertTrue(shown.toString(), shown.containsAll(listOf("2024-05", "充值", "+50.00", "2024-04", "提现", "-20.00")))
    }

    @Test
    fun rechargeAsksForAnAmountAndAMethodAndNeitherPaymentSucceeds() {
        val wallet = wallet()
        click(wallet, "充值")
        val input = follow(wallet)
        assertTrue(input is RechargeInputActivity)
        click(input, "下一步")
        assertEquals("请输入充值金额", toast())
        // A lone dot is refused just like an empty amount.
        input.findViewById<EditText>(R.id.rechargeMoneyEdit).setText(".")
        click(input, "下一步")
        assertEquals("请输入充值金额", toast())
        input.findViewById<EditText>(R.id.rechargeMoneyEdit).setText("12.345")
        click(input, "下一步")
        val recharge = follow(input)
        assertTrue(recharge is RechargeActivity)
        // 12.345 is shown as ￥12.34, with two decimals, and that value is what both methods send.
        assertTrue(texts(recharge.window.decorView).toString(), texts(recharge.window.decorView).contains("￥12.34"))
        click(recharge, "确认充值")
        assertEquals("请选择充值方式", toast())

        click(recharge, "支付宝")
        click(recharge, "确认充值")
        // The first method posts type=2 to user/wallet/recharge, and the second posts type=1 to a
        // separate recharge2 path.
        assertEquals("type=2&money=12.34", backend.lastForm("user/wallet/recharge")!!.substringAfter('&'))
        click(recharge, "微信")
        click(recharge, "确认充值")
        assertEquals("type=1&money=12.34", backend.lastForm("user/wallet/recharge2")!!.substringAfter('&'))
        assertNull("an unpaid order must not open the success page", nextStarted(recharge))
    }

    @Test
    fun withdrawGoesToTheFirstAccountOnceAnAmountIsGiven() {
        val wallet = wallet()
        click(wallet, "提现")
        val withdraw = follow(wallet)
        assertTrue(withdraw is WithdrawActivity)
        assertTrue(texts(withdraw.window.decorView).toString(), texts(withdraw.window.decorView).contains("支付宝****@example.com"))
        click(withdraw.findViewById(R.id.withdrawBtn))
        assertEquals("请输入提现金额", toast())
        click(withdraw, "提现到")
        val choose = nextStarted(withdraw)!!
        // The account list is opened from the intent withdraw started, so its result can be
        // delivered back to that request.
        val accounts = open(AliAccountActivity::class.java, choose)
        longPress(row(accounts.window.decorView, "支付宝****@example.com"))
        assertFalse("a long press only opens the delete menu", accounts.isFinishing)
        assertTrue(texts(front(accounts)).contains("删除"))
        ShadowDialog.getLatestDialog().dismiss()
        click(accounts, "支付宝****@example.com")
        // The list's result answers withdraw's request and fills in the account holder's name on
        // the withdrawal screen.
        shadowOf(withdraw).receiveResult(choose, shadowOf(accounts).resultCode, shadowOf(accounts).resultIntent)
        settle()
        assertTrue(texts(withdraw.window.decorView).contains("测试用户"))
        withdraw.findViewById<EditText>(R.id.withdrawMoneyEdit).setText(".")
        // With a lone dot entered, the tip still shows the full available balance of 100.00.
        assertEquals("可用金额 100.00 元", withdraw.findViewById<TextView>(R.id.withdrawMoneyTip).text.toString())
        withdraw.findViewById<EditText>(R.id.withdrawMoneyEdit).setText("30")
        click(withdraw.findViewById(R.id.withdrawBtn))
        // The withdrawal sends the amount followed by the picked account's id, 1.
        assertEquals("money=30&accountId=1", backend.lastForm("user/wallet/withdraw")!!.substringAfter('&'))
        assertEquals("提交成功", toast())
        assertTrue(withdraw.isFinishing)
    }

    @Test
    fun anAccountIsDeletedThenBoundAgainFromTheWithdrawPrompt() {
        val wallet = wallet()
        click(wallet, "账户设置")
        val accounts = follow(wallet)
        assertTrue(accounts is AliAccountActivity)
        row(accounts.window.decorView, "支付宝****@example.com").performLongClick()
        settle()
        click(accounts, "删除")
        assertEquals("删除成功", toast())
        // Deleting sends the account's id 1 under ids.
        assertEquals("ids=1", backend.lastForm("user/wallet/deleteAccount")!!.substringAfter('&'))

        val withdraw = open(WithdrawActivity::class.java)
        click(withdraw.findViewById(R.id.withdrawBtn))
        // With no account left, the missing account is reported even though no amount was entered
        // either.
        assertEquals("请先选择账户", toast())

        val again = open(MyWalletActivity::class.java)
        click(again, "提现")
        click(again, "绑定")
        val add = follow(again)
        assertTrue(add is AliAccountAddActivity)
        click(add, "确定")
        assertEquals("请填写账户姓名", toast())
        add.findViewById<EditText>(R.id.accountNameEdit).setText("测试用户")
        add.findViewById<EditText>(R.id.accountNumEdit).setText("new@example.com")
        click(add, "确定")
        // The new account is sent as accountNo then name.
        assertEquals("accountNo=new@example.com&name=测试用户", backend.lastForm("user/wallet/addAccount")!!.substringAfter('&'))
        assertEquals("添加成功", toast())
    }
}
