/*
 * Keeps the login token cached in memory and saved through SPUtils, with the phone number saved
 * beside it. Login and logout both write the saved values and post an EventBus event. Logout can
 * also finish every tracked activity except MainActivity.
 */
package com.android.jzbplayer.utils

import android.content.Context
import com.android.commonlibs.core.ActivityManager
import com.android.jzbplayer.ui.MainActivity
import com.android.jzbplayer.ui.login.LoginActivity
import com.android.jzbplayer.vo.Event
import com.blankj.utilcode.util.SPUtils
import org.greenrobot.eventbus.EventBus

/**
 * 用户帮助类
 *
 */
object UserHelper {

    private const val TOKEN = "token"
    private const val PHONE_NUM = "phone_num"

    /**
     * This is read once, when the object is first used. A null or empty value counts as logged
     * out.
     */
    private var sToken = SPUtils.getInstance().getString(TOKEN)


    val isLogin: Boolean
        get() = !sToken.isNullOrEmpty()

    fun getToken(): String? {
        // The saved value is read again only while the cache is empty, so a token stored after
        // start-up is picked up.
        if (sToken.isNullOrEmpty()) {
            sToken = SPUtils.getInstance().getString(TOKEN)
        }
        return sToken
    }


    fun login(token: String, userPhone: String) {
        sToken = token
        SPUtils.getInstance().put(TOKEN, sToken)
        SPUtils.getInstance().put(PHONE_NUM, userPhone)
        //发送登录成功事件
        EventBus.getDefault().post(Event.LoginSuccessEvent())
    }


    fun loginOut(isFinishOtherAct: Boolean = true) {
        sToken = ""
        SPUtils.getInstance().put(TOKEN, sToken)
        SPUtils.getInstance().put(PHONE_NUM, "")
        //发送登出事件
        EventBus.getDefault().post(Event.LogoutEvent())

        //关闭除MainActivity外所有界面
        for (i in ActivityManager.getInstance().activityList.indices.reversed()) {
            val activity = ActivityManager.getInstance().activityList[i]
            if (activity !is MainActivity) {
                if (isFinishOtherAct) {
                    activity.finish()
                }
            }
        }
    }

    fun startLogin(context: Context) {
        LoginActivity.start(context)
    }


}
