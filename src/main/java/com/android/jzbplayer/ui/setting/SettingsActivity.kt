/*
 * Builds the settings screen. initUI labels five list rows and shows the logout button only for a
 * logged-in user, and initListener attaches an action to each row. Document rows fetch text
 * through SettingViewModel, observe it with a ProgressObserver bound to this activity, and open
 * WebPageActivity only when the returned data is non-null. The cache row asks for confirmation
 * first, then clears the external cache directory, the picture library's cache and Glide's disk
 * cache inside load, with the toast in then. viewModel is lateinit and set in initUI, so any click
 * that reaches it must come after initUI has run.
 */
package com.android.jzbplayer.ui.setting

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.view.View
import com.android.commonlibs.coroutines.load
import com.android.commonlibs.coroutines.then
import com.android.commonlibs.net.interceptor.RequestInterceptor
import com.android.commonlibs.net.livedata.ProgressObserver
import com.android.commonlibs.qmui.QmuiHelper
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.WebPageActivity
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.android.jzbplayer.ui.common.RequestLogOpener
import com.android.jzbplayer.utils.BuglyHelper
import com.android.jzbplayer.utils.UserHelper
import com.android.jzbplayer.view.dialog.MessageDialog
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.tools.PictureFileUtils
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import java.io.File

class SettingsActivity : BasePlayerActivity() {

    private lateinit var viewModel: SettingViewModel

    override fun getLayoutId(): Int = R.layout.settings_activity

    override fun initUI() {

        // The base activity's factory is what supplies the injected PlayerService to
        // SettingViewModel.
        viewModel = ViewModelProviders.of(this, factory).get(SettingViewModel::class.java)

        qmuiTopBar?.setTitle("设置")
        findViewById<QMUICommonListItemView>(R.id.versionLayout).text = "版本检查"
        findViewById<QMUICommonListItemView>(R.id.aboutUsLayout).text = "关于我们"
        findViewById<QMUICommonListItemView>(R.id.userProtocolLayout).text = "免责声明"
        findViewById<QMUICommonListItemView>(R.id.rechargeProtocolLayout).text = "充值协议"
        findViewById<QMUICommonListItemView>(R.id.clearLayout).text = "清除缓存"
        findViewById<QMUICommonListItemView>(R.id.versionLayout).detailText = AppUtils.getAppVersionName()
        findViewById<QMUICommonListItemView>(R.id.versionLayout).accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        findViewById<QMUICommonListItemView>(R.id.aboutUsLayout).accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        findViewById<QMUICommonListItemView>(R.id.userProtocolLayout).accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        findViewById<QMUICommonListItemView>(R.id.rechargeProtocolLayout).accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        findViewById<QMUICommonListItemView>(R.id.clearLayout).accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON
        // Login state is read only once here, and nothing in this file changes the button's
        // visibility afterwards.
        findViewById<QMUIRoundButton>(R.id.logoutBtn).visibility = if (UserHelper.isLogin) View.VISIBLE else View.GONE
    }

    override fun initData() {

    }

    override fun initListener() {
        //版本检查
        findViewById<QMUICommonListItemView>(R.id.versionLayout).setOnClickListener { BuglyHelper.checkUpdate() }
        // A long press lists the recorded requests, newest first; the chosen one opens its log page
        findViewById<QMUICommonListItemView>(R.id.versionLayout).setOnLongClickListener { row ->
            val logs = synchronized(RequestInterceptor.historyList) { RequestInterceptor.historyList.toList() }
            // logs is a copy taken under the list's own lock. The position the popup passes back
            // therefore indexes the same snapshot whose URLs were shown, even if the interceptor
            // records more requests while the popup is open.
            QmuiHelper.showListActionPop(this, logs.map { it.url }.toTypedArray(), row, 300) { RequestLogOpener(this)(logs[it]) }
            // Returning true consumes the long press, so the plain click handler that checks for
            // updates does not also run.
            true
        }
        //关于我们
        findViewById<QMUICommonListItemView>(R.id.aboutUsLayout).setOnClickListener {
            // Every click starts a new fetch and adds another observer tied to this activity's
            // lifecycle.
            viewModel.aboutUs().observe(this, object : ProgressObserver<String>(this) {
                override fun onApiSuccess(data: String?, msg: String) {
                    if (data != null) {
                        WebPageActivity.start(this@SettingsActivity, "关于我们", data)
                    }
                }
            })
        }
        //免责声明
        findViewById<QMUICommonListItemView>(R.id.userProtocolLayout).setOnClickListener {
            // This row fetches through getContent and passes its own label as the content name.
            viewModel.getContent("免责声明").observe(this, object : ProgressObserver<String>(this) {
                override fun onApiSuccess(data: String?, msg: String) {
                    if (data != null) {
                        WebPageActivity.start(this@SettingsActivity, "免责声明", data)
                    }
                }
            })
        }
        //充值协议
        findViewById<QMUICommonListItemView>(R.id.rechargeProtocolLayout).setOnClickListener {
            viewModel.rechargeAgreement().observe(this, object : ProgressObserver<String>(this) {
                override fun onApiSuccess(data: String?, msg: String) {
                    if (data != null) {
                        WebPageActivity.start(this@SettingsActivity, "充值协议", data)
                    }
                }
            })
        }
        //清除缓存
        findViewById<QMUICommonListItemView>(R.id.clearLayout).setOnClickListener {
            MessageDialog(this)
                    .setMessage("确认清除缓存吗")
                    .bindListener { index, dialog ->
                        if (index == 1) {
                            load {
                                // externalCacheDir is null when external storage is unavailable,
                                // and in that case this directory is skipped but the other two
                                // caches are still cleared.
                                val path = externalCacheDir?.absolutePath
                                if (path != null) {
                                    val file = File(path)
                                    if (file.exists()) {
                                        FileUtils.deleteDir(file)
                                    }
                                }
                                PictureFileUtils.deleteCacheDirFile(this@SettingsActivity)
                                // Glide's clearDiskCache must not run on the main thread, so it
                                // belongs inside the load block with the file deletions.
                                Glide.get(this@SettingsActivity).clearDiskCache()
                            } then {
                                // The toast appears only after every deletion in the load block
                                // has finished.
                                initData()
                                showToast("清除成功")
                            }
                            // The dialog closes right away, before the load block completes.
                            dialog.dismiss()
                        }
                    }
                    .show()
        }
        findViewById<QMUIRoundButton>(R.id.logoutBtn).setOnClickListener { UserHelper.loginOut() }
    }

    companion object {
        /**
         * Starts the screen with no extras, since everything it shows comes from initUI and the
         * network.
         */
        fun start(context: Context) {
            val starter = Intent(context, SettingsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
