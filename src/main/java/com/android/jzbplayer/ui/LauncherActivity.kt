/*
 * Entry screen that asks for camera, location and storage permissions and starts a countdown once
 * they are granted. When the countdown reports cancellation, it sends the user to the guide on
 * first launch or to the main screen otherwise.
 */
package com.android.jzbplayer.ui

import android.Manifest

import com.android.commonlibs.permission.PermissionLauncherTipDialog
import com.android.commonlibs.widget.CountDownView
import com.android.jzbplayer.R
import com.android.jzbplayer.constant.IS_FIRST_OPEN
import com.android.jzbplayer.ui.common.BasePlayerActivity
import com.blankj.utilcode.util.SPUtils

import kotlinx.android.synthetic.main.launcher_activity.*

class LauncherActivity : BasePlayerActivity() {

    override fun initUI() {
        countDownView.setOnCancelListener(object : CountDownView.OnCancelListener {
            override fun cancel() {
                toNext()
            }

        })
        // Tapping the countdown view calls cancel() on it to cut the wait short.
        countDownView.setOnClickListener {
            countDownView.cancel()
        }
    }

    override fun setStatusBar() {
        super.setStatusBar()
    }

    override fun initData() {
        PermissionLauncherTipDialog.create(this)
                .successCall {
                    countDownView.start()
                }
                .failedCall {

                }.permissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .show()

    }

    private fun toNext() {
        // The flag defaults to true, so a fresh install sees the guide, and GuideActivity writes
        // false once the user leaves it.
        if (SPUtils.getInstance().getBoolean(IS_FIRST_OPEN, true)) {
            GuideActivity.start(this)
        } else {
            MainActivity.start(this)
        }
        popBack()
    }

    override fun getLayoutId(): Int = R.layout.launcher_activity

    override fun useRootLayout(): Boolean = false
}
