package com.android.commonlibs.core

import android.app.Activity

/**
 * Stack of live activities, oldest first; filled by the lifecycle callbacks of AppDelegateImpl.
 */
class ActivityManager private constructor() {
    val activityList: MutableList<Activity> = ArrayList()

    val topActivity: Activity?
        get() = activityList.lastOrNull()

    /**
     * Searches newest first, and the class must match exactly, so subclasses of cls are not found.
     */
    fun getActivity(cls: Class<*>): Activity? = activityList.lastOrNull { it.javaClass == cls }

    companion object {
        private val instance = ActivityManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
