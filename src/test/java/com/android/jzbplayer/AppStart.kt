package com.android.jzbplayer

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import com.android.jzbplayer.ui.LauncherActivity
import com.android.jzbplayer.ui.MainActivity
import com.blankj.utilcode.util.SPUtils
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.backend.Backend
import java.io.File
import java.time.Duration

/**
 * Plays the phone: opens the app from its launcher on the backend stand-in, grants the permissions,
 * lets the countdown end and follows to the guide or the main screen. Each screen it reaches is
 * printed and, when [shots] is given, saved there as a PNG.
 */
class AppStart(private val shots: File? = null) {
    val backend: Backend = Backend.start()
    val screens = mutableListOf<String>()

    init {
        // a phone's shared storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // Written at construction, before open() builds any activity, so the first screen already
        // finds both addresses.
        SPUtils.getInstance().put("base_url", backend.baseUrl())
        SPUtils.getInstance().put("vod_upload_url", backend.baseUrl() + "vod/upload")
    }

    /** Runs the main looper for [millis] of clock time, letting replies from the stand-in arrive. */
    fun settle(millis: Long = 1500) {
        // The end time is measured on the looper's clock. With the default 1500, the loop runs 15
        // steps of 100 ms each, and each step is followed by 20 ms of real sleep so replies from
        // other threads can be posted.
        val end = SystemClock.uptimeMillis() + millis
        while (SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    fun show(activity: Activity, name: String) {
        settle()
        screens.add(name)
        println("screen ${screens.size}: $name (${activity.javaClass.simpleName})")
        val root = front(activity)
        // Nothing is saved without shots. A root that is not laid out is skipped, because
        // createBitmap rejects a zero width or height.
        if (shots == null || root.width == 0 || root.height == 0) return
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        shots.mkdirs()
        // The size is read after the add, so numbering starts at 1: the first file is
        // "01-launcher.png".
        File(shots, "%02d-%s.png".format(screens.size, name)).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The window a user looks at: the showing dialog if there is one, else the activity. */
    fun front(activity: Activity): View =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView ?: activity.window.decorView

    /** Opens the activity that [from] started last, as the system would. */
    fun next(from: Activity): Activity {
        // Each call takes the intent off the queue, so a second call sees the one started after
        // it. This throws if [from] started nothing.
        val intent = shadowOf(from).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() runs create, start and resume, then makes the activity visible, as a normal
        // start would.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Opens the app; returns the main screen it reaches. */
    fun open(): MainActivity {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        show(launcher, "launcher")
        // A dialog showing right after launch is treated as the permission explainer. The
        // permissions are granted before its goto_settings button is clicked, so whatever the
        // click triggers already finds them granted.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { explainer ->
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            explainer.findViewById<View>(com.android.commonlibs.R.id.goto_settings)!!.performClick()
        }
        // Four seconds of looper time lets the launcher's countdown run out before its next
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        var screen = next(launcher)
        // Only a first open reaches the guide; a later open lands straight on MainActivity.
        if (screen !is MainActivity) {
            show(screen, "guide")
            val pager = screen.findViewById<ViewPager>(R.id.view_pager)!!
            // Jumps to the last page, then swipes from 90% to 10% of the width, past that page.
            // After that, next() expects the guide to have started another activity.
            pager.currentItem = pager.adapter!!.count - 1
            val w = pager.width.toFloat()
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w * 0.9f, 10f, 0))
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, w * 0.1f, 10f, 0))
            screen = next(screen)
        }
        val main = screen as MainActivity
        // The names only label the output. Their order must match the tab indexes 0 to 4, so the
        // loop ends on the mine tab.
        listOf("home", "channels", "uploaders", "tags", "mine").forEachIndexed { i, tab ->
            main.selectTab(i)
            show(main, "main-$tab")
        }
        return main
    }
}
