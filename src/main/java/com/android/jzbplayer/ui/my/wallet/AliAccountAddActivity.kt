/*
 * Collects an Alipay account number and holder name, uses Saripaar to check that both are filled
 * in, and on success asks AliAccountViewModel to add the account. The confirm button only calls
 * validate(). The validator then calls back either onValidationFailed or onValidationSucceeded on
 * this activity, and a successful add closes the screen.
 */
package com.android.jzbplayer.ui.my.wallet

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.widget.EditText

import com.android.commonlibs.net.livedata.DialogObserver
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.mobsandgeeks.saripaar.ValidationError
import com.mobsandgeeks.saripaar.Validator
import com.mobsandgeeks.saripaar.annotation.NotEmpty
import com.mobsandgeeks.saripaar.annotation.Order
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton

/**
 * 添加账号
 */
class AliAccountAddActivity : BasePlayerActivity(), Validator.ValidationListener {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AliAccountAddActivity::class.java))
        }
    }

    @NotEmpty(message = "请填写支付宝账号")
    @Order(2)
    private lateinit var _accountNumEdit: EditText

    @NotEmpty(message = "请填写账户姓名")
    @Order(1)
    private lateinit var _accountNameEdit: EditText
    private lateinit var validator: Validator

    private val viewModel: AliAccountViewModel by lazy {
        ViewModelProviders.of(this, factory).get(AliAccountViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.ali_account_add_activity

    override fun initData() {

    }

    override fun initUI() {
        _accountNameEdit = findViewById(R.id.accountNameEdit)
        _accountNumEdit = findViewById(R.id.accountNumEdit)

        qmuiTopBar?.setTitle("添加账户")
    }

    override fun initListener() {
        validator = Validator(this)
        validator.setValidationListener(this)

        findViewById<QMUIRoundButton>(R.id.confirmBtn)
            .setOnClickListener {
                validator.validate()
            }
    }

    override fun onValidationFailed(errors: MutableList<ValidationError>) {
        // Only the first error is toasted, so when both fields are empty the user sees the name
        // prompt first.
        val e = errors.firstOrNull()

        e?.let {
            showToast(it.getCollatedErrorMessage(this))
        }
    }

    override fun onValidationSucceeded() {
        // Arguments follow addAccount's order: number first, then name.
        viewModel.addAccount(
            _accountNumEdit.text.toString(),
            _accountNameEdit.text.toString()
        )
            .observe(this, object : DialogObserver<Any>(this) {
                override fun onApiSuccess(data: Any?, msg: String) {
                    showToast("添加成功")
                    finish()
                }
            })
    }
}
