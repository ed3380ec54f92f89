/*
 * Base fragment that inflates the layout from getLayoutId and, once the activity is created, looks
 * up the empty view and runs initUI and then initListener. initData waits for the lazy-init
 * callback. The contract's toast, progress, loading, error and content methods work through one
 * cached Toast, one cached tip dialog and the empty view. Subscriptions added through
 * addSubscriber are cleared when the view is destroyed.
 */
package com.android.jzbplayer.ui.common

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.annotation.StringRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.android.commonlibs.architecture.BaseContract
import com.android.commonlibs.common.LogKw
import com.android.commonlibs.qmui.QmuiEmptyViewExt
import com.android.jzbplayer.PlayerApp
import com.android.jzbplayer.R
import com.qmuiteam.qmui.util.QMUIResHelper
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import me.yokeyword.fragmentation.SupportFragment

abstract class BasePlayerFragment : SupportFragment(), BaseContract.IBaseView {

    /**
     * Created on first use and cleared in onDestroyView, so a view created again for the same
     * fragment still runs the subscriptions it adds.
     */
    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Stays null when the layout has no R.id.empty_view; every method below calls it through ?.
     * and then does nothing.
     */
    var emptyViewExt: QmuiEmptyViewExt? = null

    /**
     * Ties the subscription to the view's lifetime: onDestroyView clears it together with every
     * other one added here.
     */
    fun addSubscriber(d: Disposable) {
        compositeDisposable.add(d)
    }

    var progressDialog: QMUITipDialog? = null

    /**
     * Kept across calls so a new message replaces the text of the toast already made instead of
     * building another one.
     */
    var toast: Toast? = null

    // The view model factory is provided by the application.
    val factory: ViewModelProvider.Factory by lazy {
        // Evaluated on first access, so _mActivity must already be set; any application that is
        // not a PlayerApp fails here with IllegalStateException.
        if ((_mActivity.application !is PlayerApp)) {
            throw IllegalStateException("application error")
        }
        (_mActivity.application as PlayerApp).viewModelFactory
    }

   /**
    * attachToRoot is false because the fragment manager adds the returned view to the container
    * itself.
    */
   override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Assigned before initUI so subclass setup can already call showLoading or showError;
        // view!! relies on onCreateView having returned the inflated layout.
        emptyViewExt = view!!.findViewById(R.id.empty_view)
        initUI()
        initListener()
    }
    
    override fun onResume() {
        super.onResume()
        LogKw.e("Top fragment is--->" + javaClass.simpleName)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Data loading runs from SupportFragment's lazy-init callback, not from onActivityCreated
        // with the UI setup.
        initData()
    }


    protected abstract fun initUI()

    protected abstract fun initData()

    protected open fun initListener() {
    }

    protected abstract fun getLayoutId(): Int

    protected open fun translucentFull(): Boolean = false

    private inline fun <reified T : ViewModel> getInjectViewModel(): T {
        return ViewModelProviders.of(this, factory)[T::class.java]
    }


    override fun showToast(@StringRes stringRes: Int) {
        showToast(getString(stringRes))
    }


    @SuppressLint("ShowToast")
    override fun showToast(msg: String) {
        // After the first call only the text changes and the same Toast is shown again.
        if (null != toast) {
            toast?.setText(msg)
        } else {
            toast = Toast.makeText(_mActivity, msg, Toast.LENGTH_SHORT)
        }
        toast?.show()
    }


    override fun showProgressDialog() {
        showProgressDialog(getString(R.string.loading_tip))
    }

    override fun showProgressDialog(msg: String) {
        // The dialog is built once, so msg sets the tip text only on the first call; later calls
        // show that same dialog and text.
        if (progressDialog == null) {
            progressDialog = QMUITipDialog.Builder(_mActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create()
        }
        progressDialog?.show()
    }

    override fun dismissProgressDialog() {
        progressDialog?.dismiss()
    }

    open fun notifyRefreshData() {

    }

    override fun showLoading() {
        emptyViewExt?.show(true, "", null, null, null)
    }

    /**
     * Every showError overload ends in the four-argument version; this one shows the
     * data_empty_tip string as title with no description and no button.
     */
    override fun showError() {
        showError(getString(R.string.data_empty_tip))
    }

    override fun showError(message: String) {
        showError(title = message, description = null)
    }

    override fun showError(title: String, description: String?) {
        showError(title, description, null, null)
    }

    override fun showError(title: String, btnText: String, onClickListener: View.OnClickListener) {
        showError(title, null, btnText, onClickListener)
    }

    override fun showError(title: String, description: String?, btnText: String?, onClickListener: View.OnClickListener?) {
        // Passes false where showLoading passes true, and adds the no-data image; description,
        // btnText and onClickListener may be null.
        emptyViewExt?.show(false, title, description, btnText, R.mipmap.app_nodata_normal, onClickListener)
    }


    override fun showContent() {
        emptyViewExt?.hide()
    }

    override fun setEmptyViewBackground() {
        emptyViewExt?.setBackgroundColor(
            QMUIResHelper.getAttrColor(
                _mActivity,
                R.attr.qmui_config_color_background
            )
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }
}
