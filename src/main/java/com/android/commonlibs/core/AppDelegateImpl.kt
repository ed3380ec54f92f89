/*
 * Keeps ActivityManager's activity list in step with the activity lifecycle. onCreate registers
 * one callbacks object that adds each created activity and removes each destroyed one, and
 * onTerminate unregisters that same object.
 */
package com.android.commonlibs.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

class AppDelegateImpl {
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityManager.getInstance().activityList.add(activity)
        }

        // remove drops the first equal entry, and an activity that is not in the list leaves it
        // unchanged.
        override fun onActivityDestroyed(activity: Activity) {
            ActivityManager.getInstance().activityList.remove(activity)
        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun attachBaseContext(base: Context) {}

    fun onCreate(app: Application) {
        app.registerActivityLifecycleCallbacks(callbacks)
    }

    fun onTerminate(app: Application) {
        app.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
