package com.syradex.util.appUtil

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUtilTest {
    @Test
    fun divRoundsHalfUpToScale() {
        assertEquals(0.33, MathUtil.div(1, 3.0, 2), 0.0)
        assertEquals(0.67, MathUtil.div(2.0, 3.0, 2), 0.0)
        // 0.125 rounds up, not to even; 1.5 minutes show as 2.
        assertEquals(0.13, MathUtil.div(1L, 8L, 2), 0.0)
        assertEquals(2.0, MathUtil.div(90000.0, 60000.0, 0), 0.0)
        // Floats divide by their decimal value: 0.3 / 0.1 is exactly 3.
        assertEquals(3.0, MathUtil.div(0.3f, 0.1f, 1), 0.0)
    }

    @Test
    fun spellingGivesIndexLettersForMixedNames() {
        val parser = CharacterParser()
        val names = listOf("微信", "Chrome", "支付宝", "3D地图", "abc", "QQ音乐", "美团")
        // The letter index takes the spelling's first character, upper-cased; a non-letter is "#".
        val letters = names.map {
            val first = parser.getSelling(it).substring(0, 1).uppercase()
            if (first.matches(Regex("[A-Z]"))) first else "#"
        }
        assertEquals(listOf("W", "C", "Z", "#", "A", "Q", "M"), letters)
        assertEquals("weixin", parser.getSelling("微信"))
        assertEquals("3Dditu", parser.getSelling("3D地图"))
    }
}
