/*
 * One screen serves both account registration and password reset, chosen by the isResetPwd intent
 * extra that initUI reads. A Saripaar Validator checks four annotated text fields when the
 * register button is clicked. Only after that passes does the screen compare the two passwords and
 * call register or reset on RegisterViewModel. The verify-code button requests a code through
 * getVerifyCode or phoneCatcheForRegist, again depending on the mode. Each request's LiveData
 * drives the progress dialog through its LOADING, SUCCESS and other states.
 */
package com.android.jzbplayer.ui.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.widget.EditText

import com.android.commonlibs.net.resource.Resource
import com.android.commonlibs.net.resource.Status
import com.android.commonlibs.util.CountDownUtil
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import com.mobsandgeeks.saripaar.annotation.Order
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

class RegisterActivity : BasePlayerActivity(), Validator.ValidationListener {
    /**
     * Read from the intent in initUI; false means register mode and true means password-reset
     * mode.
     */
    internal var isResetPwd: Boolean = false

    /**
     * Built lazily on first use in initListener, after the activity instance exists; Saripaar
     * scans this activity's annotated fields.
     */
    private val submitValidator: Validator by lazy {
        Validator(this)
    }

    /**
     * Obtained through the inherited factory, so this activity gets the RegisterViewModel held by
     * its ViewModelProvider.
     */
    internal val registerViewModel by lazy {
        ViewModelProviders.of(this@RegisterActivity, factory)[RegisterViewModel::class.java]
    }

    @NotEmpty(message = "请输入手机号")
    @Order(1)
    private lateinit var _phoneNumEdit: EditText

    @NotEmpty(message = "请输入验证码")
    @Order(2)
    private lateinit var _verifyEdit: EditText

    @NotEmpty(message = "请输入密码")
    @Order(3)
    private lateinit var _pwdEdit: EditText

    @NotEmpty(message = "请再次输入密码")
    @Order(4)
    private lateinit var _pwdConfirmEdit: EditText

    companion object {
        /**
         * isResetPwd defaults to false, so a plain start opens registration; passing true opens
         * the same screen for resetting a password.
         */
        fun start(context: Context, isResetPwd: Boolean = false) {
            context.startActivity(Intent(context, RegisterActivity::class.java).putExtra("isResetPwd", isResetPwd))
        }
    }

    override fun initData() {

    }

    override fun initUI() {
        isResetPwd = intent.getBooleanExtra("isResetPwd", false)
        // The fields must be bound here before any click reaches the validator or the listeners,
        // because reading a lateinit field before assignment throws.
        _phoneNumEdit = findViewById(R.id.phoneNumEdit)
        _verifyEdit = findViewById(R.id.verifyEdit)
        _pwdEdit = findViewById(R.id.pwdEdit)
        _pwdConfirmEdit = findViewById(R.id.pwdConfirmEdit)
    }

    override fun initListener() {
        submitValidator.setValidationListener(this)
        findViewById<QMUIRoundButton>(R.id.registerBtn).setOnClickListener {
            submitValidator.validate()
        }
        findViewById<QMUIRoundButton>(R.id.getVerifyBtn).setOnClickListener {
            // The two modes request a code from different endpoints, but both start CountDownUtil
            // on the same button on success.
            if (isResetPwd) {
                registerViewModel.getVerifyCode(_phoneNumEdit.text.toString()).observe(this, Observer {
                    when (it?.status) {
                        Status.SUCCESS -> {
                            CountDownUtil.startTimer(findViewById<QMUIRoundButton>(R.id.getVerifyBtn))
                            dismissProgressDialog()
                        }
                        // Any status other than SUCCESS or LOADING, including a null resource,
                        // only dismisses the dialog.
                        Status.LOADING -> showProgressDialog()
                        else -> dismissProgressDialog()
                    }

                })
            } else {
                registerViewModel.phoneCatcheForRegist(_phoneNumEdit.text.toString()).observe(this, Observer {
                    when (it?.status) {
                        Status.SUCCESS -> {
                            CountDownUtil.startTimer(findViewById<QMUIRoundButton>(R.id.getVerifyBtn))
                            dismissProgressDialog()
                        }
                        Status.LOADING -> showProgressDialog()
                        else -> dismissProgressDialog()
                    }
                })
            }
        }
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>) {
        // Only the first error is toasted. For example, with phone and password both empty, the
        // user sees only the phone message.
        errors.firstOrNull()?.getCollatedErrorMessage(this)?.let { it ->
            showToast(it)
        }
    }

    override fun onValidationSucceeded() {
        // The annotations only require non-empty fields, so equality of the two passwords is
        // checked here. A mismatch shows a toast and returns before any request is sent.
        if (_pwdEdit.text.toString() != _pwdConfirmEdit.text.toString()) {
            showToast("密码不一致！")
            return
        }
        registerViewModel.run {
            // One observer serves both modes; on success it shows the mode-specific toast and
            // closes the screen with popBack.
            val observer = Observer<Resource<String>> {
                when (it?.status) {
                    Status.SUCCESS -> {
                        showToast(if (isResetPwd) "重置成功" else "注册成功")
                        dismissProgressDialog()
                        popBack()
                    }
                    Status.LOADING -> showProgressDialog()
                    else -> dismissProgressDialog()
                }
            }
            if (isResetPwd) {
                // Inside run the receiver is the view model, so this@RegisterActivity is passed
                // explicitly as the lifecycle owner.
                reset(_phoneNumEdit.text.toString(), _verifyEdit.text.toString(), _pwdEdit.text.toString()).observe(this@RegisterActivity, observer)
            } else {
                register(_phoneNumEdit.text.toString(), _verifyEdit.text.toString(), _pwdEdit.text.toString()).observe(this@RegisterActivity, observer)
            }
        }
    }

    override fun useRootLayout(): Boolean {
        return false
    }

    override fun setUpTitle() {
        // The title reflects the mode set in isResetPwd.
        if (isResetPwd) findViewById<QMUITopBar>(R.id.topbar).setTitle("重置密码") else findViewById<QMUITopBar>(R.id.topbar).setTitle("注册")
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener { popBack() }
    }

    override fun getLayoutId(): Int {
        return R.layout.register_activity
    }
}
