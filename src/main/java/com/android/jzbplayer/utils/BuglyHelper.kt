/*
 * Sets Bugly's upgrade prompt to appear only on the main, settings and launcher screens with a
 * custom dialog layout, then initializes Bugly; checkUpdate triggers an upgrade check on demand.
 */
package com.android.jzbplayer.utils

import android.content.Context
import com.android.jzbplayer.R
import com.android.jzbplayer.ui.LauncherActivity
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.setting.SettingsActivity
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

object BuglyHelper {
    fun initBugly(context: Context){
        /*** bugly更新  */
        // 只允许在以下页面显示升级弹窗
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Beta.canShowUpgradeActs.add(SettingsActivity::class.java)
        Beta.canShowUpgradeActs.add(LauncherActivity::class.java)
        Beta.upgradeDialogLayoutId = R.layout.auto_update_dialog
        // Always hands Bugly the application context, whatever context the caller passes.
        Bugly.init(context.applicationContext, context.getString(R.string.buglay_appid), false)
    }

    fun checkUpdate(){
        Beta.checkUpgrade()
    }
}
