/*
 * Requests Android runtime permissions through RxPermissions and reports the outcome through
 * callbacks. checkPermissions drives everything: it drops permissions already granted, requests
 * the rest in one batch, asks again for those the system will still prompt for, and for permanent
 * denials calls fail and shows a QMUI dialog whose button opens the app's settings page through
 * launchAppDetailsSettings. The named helpers each pass a fixed permission set to
 * checkPermissions. getDeniedPermissionName builds the dialog's label text, and getAppPermissions
 * reads the permissions the manifest requests.
 */
package com.android.commonlibs.permission

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PackageManager.GET_PERMISSIONS
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.android.commonlibs.common.LogKw
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

object PermissionUtil {


    /**
     * success runs at once, on the calling thread, when there is nothing to request: an empty
     * array, an API level below 23, or every permission already granted. Otherwise it runs later
     * from the subscriber. fail is only invoked once a round leaves no prompt-able denials but at
     * least one permanent one.
     */
    @SuppressLint("CheckResult") fun checkPermissions(activity: Activity,
        permissions: kotlin.Array<out String>, success: (() -> Unit), fail: (() -> Unit)? = null) {
        if (permissions.isEmpty()) {
            success()
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            success()
        } else {
            val rxPermissions = RxPermissions(activity)
            val requestPermissions = ArrayList<String>()
            for (per in permissions) {
                // Only missing permissions are requested. For example, with CAMERA granted and
                // both storage permissions missing, only the two storage names go to requestEach.
                if (!rxPermissions.isGranted(per)) {
                    requestPermissions.add(per)
                }
            }
            if (requestPermissions.isEmpty()) {
                success()
            } else {
                // requestEach emits one Permission per requested name. buffer(size) gathers all of
                // them into a single list, so accept runs once per round. Three requested names
                // give one list of three.
                rxPermissions.requestEach(*requestPermissions.toTypedArray()).buffer(
                    requestPermissions.size).subscribe(object : Consumer<List<Permission>> {
                    override fun accept(t: List<Permission>?) {
                        val askAgain = ArrayList<String>()
                        val neverAsk = ArrayList<String>()
                        t!!.filterNot {
                            it.granted
                        }.forEach {
                            if (it.shouldShowRequestPermissionRationale) {
                                //未授权，并且没有勾选"禁止后不再询问"，再次请求授权
                                askAgain.add(it.name)
                            } else {
                                //未授权，并且勾选"禁止后不再询问"
                                neverAsk.add(it.name)
                            }
                        }
                        LogKw.e("Denied permission without ask never again : " + askAgain)
                        LogKw.e("Denied permission with ask never again : " + neverAsk)
                        // Both lists empty means every permission requested in this round was
                        // granted.
                        if (askAgain.isEmpty() && neverAsk.isEmpty()) {
                            success()
                        } else {
                            if (askAgain.isNotEmpty()) {
                                // The recursive call filters granted permissions again and
                                // requests only the prompt-able denials. Names in neverAsk are not
                                // passed on to this round.
                                checkPermissions(activity, askAgain.toTypedArray(), success, fail)
                            } else if (askAgain.isEmpty() && neverAsk.isNotEmpty()) {
                                // fail is called before the dialog is shown, not when the user
                                // picks an action in it.
                                fail?.let { it() }
                                QMUIDialog.MessageDialogBuilder(activity).setMessage(
                                    "您已拒绝" + getDeniedPermissionName(
                                        neverAsk) + "权限，" + "请开启权限后使用。\n\n " + "设置路径：" + "应用管理->" + activity.applicationInfo.loadLabel(
                                        activity.packageManager) + "->权限")
                                    .addAction("去设置",
                                        object : QMUIDialogAction.ActionListener {
                                            override fun onClick(dialog: QMUIDialog, index: Int) {
                                                // Nothing here checks the permissions again after
                                                // the user returns from settings. Callers must call
                                                // checkPermissions again for that.
                                                launchAppDetailsSettings(activity)
                                                dialog.dismiss()
                                            }
                                        }).show()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * Maps permission names to display labels via permissionNames. Unknown names are skipped,
     * and a label shared by several permissions appears once. Each label is followed by a "、"
     * separator, including the last one. An empty or fully unknown list gives "".
     */
    fun getDeniedPermissionName(permission: List<String>): String {
        val sb = StringBuilder()
        permission.forEach {
            val name = permissionNames[it]
            if (name!=null){
                // contains tests the whole text built so far. A label that appears as a substring
                // of an earlier label is therefore skipped too.
                if (!sb.contains(name)) {
                    sb.append(name).append("、")
                }
            }
        }
        return sb.toString()
    }

    /**
     * All three permissions go into one checkPermissions call, so success fires only when storage
     * read, storage write and camera are all granted.
     */
    fun launchCamera(
        activity: Activity,
        success: () -> Unit,
        fail: (() -> Unit)? = null
    ) {
        checkPermissions(
            activity,
            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", Manifest.permission.CAMERA),
            success,
            fail
        )
    }
    /**
     * Fine and coarse location are requested together, so success needs both.
     */
    fun location(
        activity: Activity,
        success: () -> Unit,
        fail: (() -> Unit)? = null
    ) {
        checkPermissions(
            activity,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            success,
            fail
        )
    }

    /**
     * This helper and the ones after it each forward one fixed permission set to checkPermissions,
     * with the same success and fail behaviour.
     */
    fun requestContacts(
        activity: Activity,
        success: () -> Unit,
        fail: (() -> Unit)? = null
    ) {
        checkPermissions(activity, arrayOf(Manifest.permission.READ_CONTACTS), success, fail)
    }

    fun externalStorage(
        activity: Activity,
        success: () -> Unit,
        fail: (() -> Unit)? = null
    ) {
        checkPermissions(
            activity,
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            success,
            fail
        )
    }

    fun sendSms(activity: Activity, success: () -> Unit, fail: (() -> Unit)? = null) {
        checkPermissions(
            activity,
            arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS),
            success,
            fail
        )
    }

    fun callPhone(activity: Activity, success: () -> Unit, fail: (() -> Unit)? = null) {
        checkPermissions(activity, arrayOf(Manifest.permission.CALL_PHONE), success, fail)
    }

    fun readPhonestate(activity: Activity, success: () -> Unit, fail: (() -> Unit)? = null) {
        checkPermissions(activity, arrayOf(Manifest.permission.READ_PHONE_STATE), success, fail)
    }

    fun microPhone(activity: Activity, success: () -> Unit, fail: (() -> Unit)? = null) {
        checkPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), success, fail)
    }

    fun body_sensors(activity: Activity, success: () -> Unit, fail: (() -> Unit)? = null) {
        checkPermissions(activity, arrayOf(Manifest.permission.BODY_SENSORS), success, fail)
    }

    /**
     * 启动应用的设置
     */
    fun launchAppDetailsSettings(context: Context) {
        // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens the details page for
        // this app's own package.
        val intent =  Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)

        intent.setData(Uri.parse("package:" + context.getPackageName()));
        // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and starting an
        // activity from a non-Activity context requires a new task.
        context.startActivity(intent.addFlags(FLAG_ACTIVITY_NEW_TASK))
    }
    /**
     * 获取app的所有权限
     */
    fun getAppPermissions(context: Context): Array<String> {
        val packageManager: PackageManager = context.getPackageManager();
        var permissions = arrayOf<String>()
        try {
            // Without the GET_PERMISSIONS flag, requestedPermissions is not filled in.
            var packageInfo: PackageInfo = packageManager.getPackageInfo(context.packageName, GET_PERMISSIONS);
            // requestedPermissions comes from the platform and is null when the manifest
            // declares none, which gives an empty array.
            permissions = packageInfo.requestedPermissions ?: arrayOf();
        } catch (e: PackageManager.NameNotFoundException) {
            // The lookup uses the app's own package name. If it fails anyway, the exception is
            // only printed and the empty array is returned.
            e.printStackTrace();

        }
        return  permissions
    }
}
