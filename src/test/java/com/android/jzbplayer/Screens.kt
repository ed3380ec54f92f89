package com.android.jzbplayer

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.commonlibs.core.ActivityManager
import com.android.jzbplayer.api.PlayerService
import com.android.jzbplayer.di.AppInjector
import com.android.jzbplayer.utils.RefreshNotify
import com.android.jzbplayer.utils.UserHelper
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.Retrofit
import standin.backend.Backend

/**
 * Base of the screen tests: the backend stand-in runs, the app points at it, nobody is signed in;
 * screens are opened as the app opens them and driven by what a user sees.
 */
abstract class Screens {
    private val phone = AppStart()
    val backend: Backend = phone.backend

    @Before
    fun pointAtTheBackend() {
        // the app's singletons outlive one test's application in Robolectric's sandbox: the Rx
        // service keeps the first backend's address, RefreshNotify the observers of earlier screens
        ActivityManager.getInstance().activityList.clear()
        // A service is built anew through the private providerRetrofitRx, so it uses the base_url
        // written for this test's backend.
        renew(AppInjector, "playerServiceRx", AppInjector::class.java.getDeclaredMethod("providerRetrofitRx")
            .apply { isAccessible = true }.let { (it.invoke(AppInjector) as Retrofit).create(PlayerService::class.java) })
        renew(RefreshNotify, "refreshNotify", MutableLiveData<Class<*>>())
        // Every test starts signed out; signIn() opts in.
        UserHelper.loginOut(false)
    }

    /**
     * Overwrites the cached value of a by-lazy property. The delegate is stored in
     * "<name>$delegate", and the synchronized lazy keeps its value in "_value". Setting that value
     * also counts as initialising a property that was never read.
     */
    private fun renew(owner: Any, lazyProperty: String, value: Any) {
        val lazy = owner.javaClass.getDeclaredField("$lazyProperty\$delegate").apply { isAccessible = true }.get(owner)
        lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, value)
    }

    @After
    fun stopTheBackend() = backend.shutdown()

    /** Signs in as the stand-in's user 1 (13800000001, balance 100.00), as LoginActivity does on success. */
    fun signIn() = UserHelper.login("test-token-1", "13800000001")

    /** Runs the main looper for [millis] of clock time, letting replies from the stand-in arrive. */
    fun settle(millis: Long = 1500) = phone.settle(millis)

    /**
     * The default intent carries no extras. settle() lets the first requests of the screen get
     * their replies.
     */
    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { settle() }

    /** Opens the activity that [from] started last, as the system would. */
    fun follow(from: Activity): Activity = phone.next(from).also { settle() }

    /**
     * Returns null when nothing was started. Like follow, it takes the intent off the queue.
     */
    fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** The window a user looks at: the showing dialog if there is one, else the activity. */
    fun front(activity: Activity): View = phone.front(activity)

    /** Every shown text under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        // A view that is not visible hides its whole subtree, even children that are marked
        // visible.
        root.visibility != View.VISIBLE -> emptyList()
        // Null and empty texts are left out, so blank labels never appear.
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotEmpty() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** The shown view whose text is [text] (the first, in layout order). */
    fun withText(root: View, text: String): View = find(root) { it is TextView && it.text?.toString() == text }
        ?: throw AssertionError("no \"$text\" among ${texts(root)}")

    /** The list row (the RecyclerView's child) that shows [text]. */
    fun row(root: View, text: String): View {
        var v: View = withText(root, text)
        // Climbs to the child of the RecyclerView. This throws if no ancestor is one.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    fun find(root: View, match: (View) -> Boolean): View? {
        if (root.visibility != View.VISIBLE) return null
        if (match(root)) return root
        // The search is depth-first and the first match wins, so a matching parent shadows any
        // matching children.
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Clicks the shown text [text] (or the nearest clickable parent of it) and lets the screen answer. */
    fun click(root: View, text: String) {
        var v: View? = withText(root, text)
        // If no ancestor is clickable, the text view itself gets the click.
        while (v != null && !v.isClickable) v = v.parent as? View
        (v ?: withText(root, text)).performClick()
        settle()
    }

    /** Clicks the shown text [text] in the front window of [activity]. */
    fun click(activity: Activity, text: String) = click(front(activity), text)

    fun click(view: View) {
        view.performClick()
        settle()
    }

    /**
     * This is the latest toast of the whole test, not only of the last click.
     */
    fun toast(): String? = ShadowToast.getTextOfLatestToast()
}
