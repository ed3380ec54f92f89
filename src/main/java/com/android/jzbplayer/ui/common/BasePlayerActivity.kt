/*
 * Base activity that inflates the subclass layout, by default wrapped in a shared layout with a
 * top bar and an empty/loading view, and then runs the subclass hooks in a fixed order. Subclasses
 * get ViewModels from the PlayerApp factory and register Rx subscriptions, which are disposed when
 * the activity is destroyed. They also reuse a single Toast and a single loading dialog. The
 * loading, error and content methods only act when the shared layout is used, because emptyViewExt
 * stays null otherwise. Resources are forced back to the default font scale, so the system font
 * size setting does not change text size.
 */
package com.android.jzbplayer.ui.common

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.jaeger.library.StatusBarUtil
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportActivity

abstract class BasePlayerActivity : SupportActivity(), BaseContract.IBaseView {

    var progressDialog: QMUITipDialog? = null
    var toast: Toast? = null

    private val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Built on first access from PlayerApp; if the Application is any other type, that first
     * access throws IllegalStateException.
     */
    val factory: ViewModelProvider.Factory by lazy {
        if (application is PlayerApp) {
            (application as PlayerApp).viewModelFactory
        } else {
            throw IllegalStateException("application error")
        }
    }

    /**
     * 注入并获取ViewModel
     */
    private inline fun <reified T : ViewModel> getInjectViewModel(): T {
        // Scoped to this activity, so repeated calls for the same T return the same ViewModel
        // instance across configuration changes.
        return ViewModelProviders.of(this, factory)[T::class.java]
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; when wrapped, it is added at index 0 of the container, so it
        // sits beneath any children the container already has.
        val layoutView = layoutInflater.inflate(getLayoutId(), null, false)
        var decoratorView: View? = null
        // emptyViewExt and qmuiTopBar are only assigned in this branch, so if useRootLayout
        // returns false they stay null and the view-state methods below do nothing.
        if (useRootLayout()) {
            decoratorView = layoutInflater.inflate(R.layout.base_view, null, false)
            emptyViewExt = decoratorView.findViewById(R.id.empty_view)
            qmuiTopBar = decoratorView.findViewById(blfutv.com.R.id.topbar)
            decoratorView.findViewById<FrameLayout>(R.id.container).addView(layoutView, 0)
        }
        // The hooks run after setContentView so they can find views, and initData runs last, after
        // the listeners and the title are set up.
        setContentView(decoratorView ?: layoutView)
        setStatusBar()
        initUI()
        initListener()
        setUpTitle()
        initData()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    /**
     * 是否使用根布局
     */
    protected open fun useRootLayout() = true

    /**
     * 设置状态栏颜色
     */
    protected open fun setStatusBar() {
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    /**
     * 获取Activity布局ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化UI
     */
    protected abstract fun initUI()

    /**
     * 初始化监听器
     */
    protected open fun initListener() {}

    protected open fun setUpTitle() {
        // Without the shared layout there is no top bar to configure.
        if (!useRootLayout()) return
        val topBar = this.qmuiTopBar
        topBar?.let {
            val visibility = if (useTopBar()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            it.visibility = visibility
            // The back button goes through popBack, which finishes the activity unless a subclass
            // overrides it.
            it.addLeftBackImageButton().setOnClickListener {
                popBack()
            }
        }
    }

    open fun popBack() {
        this.finish()
    }

    var emptyViewExt: QmuiEmptyViewExt? = null

    var qmuiTopBar: QMUITopBar? = null

    /**
     * 是否使用标题栏
     */
    protected open fun useTopBar(): Boolean {
        return true
    }

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    override fun onResume() {
        super.onResume()
        LogKw.e("top activity is ---> ${this::class.java.simpleName}")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing on destroy ends all subscriptions added through addSubscriber, so their
        // callbacks cannot reach a finished activity.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    /**
     * 添加订阅
     */
    fun addSubscriber(d: Disposable) {
        // If a Disposable is added after onDestroy has disposed the composite, it is disposed
        // immediately.
        compositeDisposable.add(d)
    }

    override fun showToast(@StringRes stringRes: Int) {
        this.showToast(this.getString(stringRes))
    }

    @SuppressLint("ShowToast")
    override fun showToast(msg: String) {
        // Reusing one Toast replaces the text of a toast that is already showing instead of
        // queuing another one.
        if (toast != null) {
            toast?.setText(msg)
        } else {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT)
        }
        toast?.show()
    }

    override fun showProgressDialog() {
        this.showProgressDialog(this.getString(R.string.loading_tip))
    }

    override fun showProgressDialog(msg: String) {
        // The tip word is only set when the dialog is first created, so a msg passed on later
        // calls is not applied to the existing dialog.
        if (progressDialog == null) {
            progressDialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create()
        }
        progressDialog?.show()
    }

    override fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    override fun showLoading() {
        // Loading state with an empty title and no description, button or listener.
        emptyViewExt?.show(true, "", null, null, null)
    }

    override fun showError() {
        this.showError(this.getString(R.string.data_empty_tip))
    }

    override fun showError(message: String) {
        this.showError(message, null)
    }

    override fun showError(title: String, description: String?) {
        this.showError(title, description, null, null)
    }

    override fun showError(title: String, btnText: String, onClickListener: View.OnClickListener) {
        this.showError(title, null, btnText, onClickListener)
    }

    /**
     * Every showError overload ends here, with null for the fields it does not supply and the
     * app's no-data image.
     */
    override fun showError(title: String, description: String?, btnText: String?, onClickListener: View.OnClickListener?) {
        emptyViewExt?.show(
            false,
            title,
            description,
            btnText,
            R.mipmap.app_nodata_normal,
            onClickListener
        )
    }

    override fun showContent() {
        emptyViewExt?.hide()
    }

    override fun setEmptyViewBackground() {
        emptyViewExt?.setBackgroundColor(
            QMUIResHelper.getAttrColor(
                this,
                R.attr.qmui_config_color_background
            )
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        // Reading resources runs the getResources override below, which resets a non-default font
        // scale before the superclass handles the change.
        if (newConfig == null || newConfig.fontScale != 1f) {//非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Any scale other than 1, for example 1.3, is replaced by a default Configuration, which
        // resets every field and not only fontScale.
        if (res.configuration.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }
}
