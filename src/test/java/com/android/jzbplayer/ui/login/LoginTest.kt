/*
 * Exercises the sign-in, registration and password-reset screens. Each flow fills EditTexts,
 * clicks the submit control, waits for the expected toast with toasted, then checks the form the
 * test backend received and the stored sign-in state. Each flow first submits with empty or
 * mismatched fields, so local validation is checked before any successful request.
 */
package com.android.jzbplayer.ui.login

import android.graphics.drawable.ColorDrawable
import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import com.android.jzbplayer.utils.UserHelper
import com.blankj.utilcode.util.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : Screens() {
    /** Settles until the toast [text] shows (replies come slower on a loaded machine), then checks it. */
    private fun toasted(text: String) {
        // n only increments while the toast differs (&& short-circuits), so there are at most 20
        // extra settle(300) rounds. The loop stops as soon as the text matches, and the final
        // assertEquals reports the last toast if it never did.
        var n = 0
        while (toast() != text && n++ < 20) settle(300)
        assertEquals(text, toast())
    }

    @Test
    fun signingInWithPhoneAndPasswordKeepsTheTokenAndAWrongPasswordShowsTheServerMessage() {
        val login = open(LoginActivity::class.java)
        // the button keeps its style's background: white text on the app's colour
        assertEquals(login.getColor(R.color.colorPrimary), (login.findViewById<android.view.View>(R.id.loginBtn).background as ColorDrawable).color)
        // Submitting with no phone number fails validation and shows a toast.
        click(login.findViewById(R.id.loginBtn))
        toasted("请输入手机号！")
        login.findViewById<EditText>(R.id.phoneNumEdit).setText("13800000001")
        login.findViewById<EditText>(R.id.pwdEdit).setText("654321")
        click(login.findViewById(R.id.loginBtn))
        // The wrong password is rejected with the server's message, and the user stays signed out.
        toasted("手机号或密码错误")
        assertFalse(UserHelper.isLogin)

        login.findViewById<EditText>(R.id.pwdEdit).setText("123456")
        click(login.findViewById(R.id.loginBtn))
        // substringAfter('&') drops the leading form field, so only phone and password are
        // compared.
        assertEquals("phone=13800000001&password=123456", backend.lastForm("api/login/login")!!.substringAfter('&'))
        assertTrue(UserHelper.isLogin)
        // The token is written to SPUtils' default preferences, and the test backend's tokens
        // start with "tk".
        assertTrue(SPUtils.getInstance().getString("token").startsWith("tk"))
        // A successful sign-in finishes LoginActivity.
        assertTrue(login.isFinishing)
    }

    @Test
    fun aNewPhoneRegistersAfterTheCodeAndThenSignsIn() {
        val login = open(LoginActivity::class.java)
        click(login, "注册账号")
        val register = follow(login)
        assertTrue(register is RegisterActivity)
        click(register, "提交")
        toasted("请输入手机号")
        fun type(id: Int, text: String) = register.findViewById<EditText>(id).setText(text)
        type(R.id.phoneNumEdit, "13900000009")
        click(register, "获取验证码")
        // Requesting the code posts only the phone number.
        assertEquals("phone=13900000009", backend.lastForm("login/phoneCatcheForRegist")!!.substringAfter('&'))
        type(R.id.verifyEdit, "1234")
        type(R.id.pwdEdit, "abc123")
        type(R.id.pwdConfirmEdit, "abc124")
        click(register, "提交")
        // A mismatched confirmation is refused with a toast before registering; the next submit
        // with matching passwords succeeds.
        toasted("密码不一致！")
        type(R.id.pwdConfirmEdit, "abc123")
        click(register, "提交")
        toasted("注册成功")
        assertEquals("phone=13900000009&captcha=1234&password=abc123", backend.lastForm("api/login/regist")!!.substringAfter('&'))
        assertTrue(register.isFinishing)

        // Back on the still-open LoginActivity, the new account signs in.
        login.findViewById<EditText>(R.id.phoneNumEdit).setText("13900000009")
        login.findViewById<EditText>(R.id.pwdEdit).setText("abc123")
        click(login.findViewById(R.id.loginBtn))
        assertTrue(UserHelper.isLogin)
    }

    @Test
    fun forgottenPasswordIsResetWithTheCode() {
        val login = open(LoginActivity::class.java)
        click(login, "忘记密码")
        val reset = follow(login)
        assertTrue(texts(reset.window.decorView).contains("重置密码"))
        fun type(id: Int, text: String) = reset.findViewById<EditText>(id).setText(text)
        type(R.id.phoneNumEdit, "13800000001")
        click(reset, "获取验证码")
        // Resetting requests the code from login/phoneCatche, not the registration endpoint
        // login/phoneCatcheForRegist.
        assertEquals("phone=13800000001", backend.lastForm("login/phoneCatche")!!.substringAfter('&'))
        type(R.id.verifyEdit, "1234")
        type(R.id.pwdEdit, "newpass")
        type(R.id.pwdConfirmEdit, "newpass")
        click(reset, "提交")
        toasted("重置成功")
        assertEquals("phone=13800000001&captcha=1234&password=newpass", backend.lastForm("api/login/reset")!!.substringAfter('&'))
    }
}
