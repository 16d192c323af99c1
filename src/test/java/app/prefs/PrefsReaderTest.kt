/*
 * Checks that a string and an int saved through PrefsReader read back unchanged, and that
 * getClientId returns an empty string when nothing was saved.
 */
package app.prefs

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsReaderTest {
    @Test
    fun savedValuesReadBackAndMissingStringIsEmpty() {
        val ctx = RuntimeEnvironment.getApplication()
        PrefsReader.saveString(ctx, "UserKey", "abc")
        // saveInt takes the value before the key.
        PrefsReader.saveInt(ctx, 3, "UGroup")
        assertEquals("abc", PrefsReader.getString2(ctx, "UserKey"))
        assertEquals(3, PrefsReader.getInt2(ctx, 0, "UGroup"))
        assertEquals("", PrefsReader.getClientId(ctx))
    }
}
