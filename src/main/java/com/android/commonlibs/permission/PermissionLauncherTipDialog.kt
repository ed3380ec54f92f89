/*
 * Builds a pre-request dialog for runtime permissions through chained setters, then hands off to
 * PermissionUtil.checkPermissions. show() drops permissions RxPermissions reports as granted and
 * calls success at once if none remain. Otherwise it lists the missing groups in a three-column
 * grid. Cancelling the dialog or pressing its button starts the check with the stored success and
 * fail callbacks.
 */
package com.android.commonlibs.permission

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import com.android.commonlibs.R
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tbruyelle.rxpermissions2.RxPermissions

class PermissionLauncherTipDialog(private val activity: Activity) {

    companion object {
        fun create(activity: Activity): PermissionLauncherTipDialog {
            return PermissionLauncherTipDialog(activity)
        }
    }

    private var title: String? = null
    private var message: String? = null
    private var permissions: Array<String>? = null
    private var success: (() -> Unit)? = null
    private var fail: (() -> Unit)? = null

    fun title(title: String): PermissionLauncherTipDialog {
        this.title = title
        return this
    }

    fun message(message: String): PermissionLauncherTipDialog {
        this.message = message
        return this
    }

    fun permissions(vararg permissions: String): PermissionLauncherTipDialog {
        this.permissions = arrayOf(*permissions)
        return this
    }

    fun successCall(success: () -> Unit): PermissionLauncherTipDialog {
        this.success = success
        return this
    }

    fun failedCall(fail: (() -> Unit)?): PermissionLauncherTipDialog {
        this.fail = fail
        return this
    }

    /**
     * permissions must be set before this call because the !! throws when it is null; an empty
     * list skips the dialog and calls success directly.
     */
    fun show() {
        if (permissions!!.isEmpty()) {
            success?.invoke()
            return
        }
        val rxPermissions = RxPermissions(activity)
        val needRequest = arrayListOf<String>()
        permissions!!.forEach {
            if (!rxPermissions.isGranted(it)) {
                needRequest.add(it)
            }
        }
        if (needRequest.isEmpty()) {
            success?.invoke()
            return
        }
        // An unset or empty title or message falls back to a default, and the default message
        // embeds the app label loaded through the PackageManager.
        val title = if (title.isNullOrEmpty()) "提示" else title
        val message = if (message.isNullOrEmpty()) {
            String.format("为了您能正常使用%s，需要以下权限",
                    activity.applicationInfo.loadLabel(activity.packageManager))
        } else {
            message
        }
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.permission_request_dialog, null, false)

        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val tvDesc = dialogView.findViewById<TextView>(R.id.tvDesc)
        val gvPermission = dialogView.findViewById<RecyclerView>(R.id.gvPermission)
        val gotoSettings = dialogView.findViewById<QMUIRoundButton>(R.id.goto_settings)
        tvTitle.text = title
        tvDesc.text = message
        gvPermission.adapter = PermissionItemAdapter(needRequest)
        gvPermission.layoutManager = GridLayoutManager(activity, 3)
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        // A back-key cancel still runs the check, so closing the dialog leads to the request
        // anyway; outside touches cannot cancel it.
        dialog.setOnCancelListener {
            check(needRequest)
        }
        // dismiss() does not fire the cancel listener, so one button press runs the check only
        // once.
        gotoSettings.setOnClickListener{
            check(needRequest)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * A missing success callback is replaced by a no-op lambda, while fail is passed on as
     * possibly null.
     */
    private fun check(needRequest: ArrayList<String>) {
        PermissionUtil.checkPermissions(activity, needRequest.toTypedArray(), success
                ?: {}, fail)
    }

}
