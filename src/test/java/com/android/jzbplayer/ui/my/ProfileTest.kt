/*
 * Signs in, opens the profile screen and checks that the stored name, gender, birthday, phone and
 * signature appear. It then switches gender through its picker, types a new nickname and saves.
 * Finally it checks the success toast, that the screen finishes, and what the form posted to
 * user/my/edit holds.
 */
package com.android.jzbplayer.ui.my

import android.widget.EditText
import com.android.jzbplayer.R
import com.android.jzbplayer.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileTest : Screens() {
    @Test
    fun theProfileLoadsAndSavesTheChangedNameAndGender() {
        signIn()
        val profile = open(MyInfoActivity::class.java)
        val shown = texts(profile.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("测试用户", "男", "1990-01-01", "13800000001", "喜欢看剧")))

        click(profile.findViewById(R.id.userGenderLayout))
        click(profile, "女")
        assertTrue(texts(profile.window.decorView).contains("女"))
        profile.findViewById<EditText>(R.id.userNickText).setText("新名字")
        click(profile, "保存")
        assertEquals("编辑成功", toast())
        assertTrue(profile.isFinishing)
        // Each part is matched as a substring, so field order is not checked. Picking 女 is sent as
        // gender=2, and the untouched birthday, signature and image go out unchanged.
        val sent = backend.lastForm("user/my/edit")!!
        for (part in listOf("name=新名字", "gender=2", "birthday=1990-01-01", "signature=喜欢看剧", "img=/media/u1.png"))
            assertTrue(sent, sent.contains(part))
    }
}
