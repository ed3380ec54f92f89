package com.android.jzbplayer

import android.view.View
import android.widget.EditText
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.io.File

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Screenshots go to target/start/.
 * The app is created when AppStart first asks for it, on a phone whose storage is already mounted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
class StartApp {
    /**
     * A relative path, resolved against the directory the tests run in.
     */
    private val start = AppStart(File("target/start"))

    @After
    fun tearDown() = start.backend.shutdown()

    @Test
    fun start() {
        // open() ends on the mine tab, which is the last one it selects, so noLoginLayout is on
        // screen.
        val main = start.open()
        // from the mine tab: signs in as the stand-in's user, then opens the settings
        main.findViewById<View>(R.id.noLoginLayout).performClick()
        val login = start.next(main)
        start.show(login, "sign-in")
        login.findViewById<EditText>(R.id.phoneNumEdit).setText("13800000001")
        login.findViewById<EditText>(R.id.pwdEdit).setText("123456")
        login.findViewById<View>(R.id.loginBtn).performClick()
        // Lets the sign-in reply arrive before the settings row is clicked on the main screen.
        start.settle()
        main.findViewById<View>(R.id.settingLayout).performClick()
        start.show(start.next(main), "settings")
        println("reached: ${start.screens}")
    }
}
