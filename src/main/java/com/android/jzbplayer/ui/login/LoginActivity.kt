/*
 * Login screen that checks the phone and password fields with Saripaar before calling the view
 * model, then stores the returned token with the phone number and leaves. initUI creates the view
 * model and registers the rules. The login button only triggers validation, and the request itself
 * runs from onValidationSucceeded.
 */
package com.android.jzbplayer.ui.login

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.utils.UserHelper
import com.android.jzbplayer.validate.PhoneNumInputRule
import com.android.jzbplayer.validate.PhoneNumRule
import com.android.jzbplayer.vo.Login
import com.mobsandgeeks.saripaar.QuickRule
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import kotlinx.android.synthetic.main.login_activity.*

class LoginActivity : BasePlayerActivity(), Validator.ValidationListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    private lateinit var viewModel: LoginViewModel
    // Created on first use with this activity. initUI must set the listener and the rules before
    // any validate() call.
    private val validator by lazy { Validator(this) }

    override fun getLayoutId(): Int = R.layout.login_activity

    override fun initUI() {
        viewModel = ViewModelProviders.of(this, factory)[LoginViewModel::class.java]
        qmuiTopBar?.setTitle("登录")
        validator.setValidationListener(this)
        validator.put(phoneNumEdit, PhoneNumRule(), PhoneNumInputRule())
        validator.put(pwdEdit, object : QuickRule<EditText>() {
            override fun isValid(view: EditText): Boolean = view.text.isNotEmpty()
            override fun getMessage(context: Context): String = "请输入密码"
        })
    }

    override fun initListener() {
        loginBtn.setOnClickListener { validator.validate() }
        registerBtn.setOnClickListener { RegisterActivity.start(this) }
        forgetPwdBtn.setOnClickListener { RegisterActivity.start(this, true) }
    }

    override fun initData() {
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>) {
        // Only the message of the first failing rule on the first failing field is shown, which
        // gives one toast per attempt.
        errors.firstOrNull()?.failedRules?.firstOrNull()?.getMessage(this)?.let { showToast(it) }
    }

    override fun onValidationSucceeded() {
        // The phone is read before the request, so the number saved with the token is the one that
        // was submitted, whatever is typed while the request runs.
        val phone = phoneNumEdit.text.toString()
        viewModel.login(phone, pwdEdit.text.toString()).observe(this, object : DialogObserver<Login>(this) {
            override fun onApiSuccess(data: Login?, msg: String) {
                // A success with null data stores nothing and leaves the user on this screen.
                data?.let {
                    UserHelper.login(it.token, phone)
                    popBack()
                }
            }
        })
    }
}
