package com.android.jzbplayer

import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The start command (README): `mvn -B test -Dtest=StartApp`. Screenshots go to target/start/. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val start = AppStart(File("target/start"))

    @After
    fun tearDown() = start.backend.shutdown()

    @Test
    fun start() {
        start.open()
        println("reached: ${start.screens}")
    }
}
