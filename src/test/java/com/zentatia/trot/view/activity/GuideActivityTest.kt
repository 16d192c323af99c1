/*
 * Checks two behaviours of GuideActivity once Robolectric has created, started and resumed it. It
 * must have loaded its help page into its webView, and a click on the image view must finish it.
 */
package com.zentatia.trot.view.activity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GuideActivityTest {
    @Test
    fun loadsTheHelpPageAndBackImageCloses() {
        val activity = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        assertEquals("https://guide.example/help/help_kr_4.html", shadowOf(activity.webView).lastLoadedUrl)
        activity.findViewById<android.view.View>(com.zentatia.trot.R.id.image).performClick()
        assertTrue(activity.isFinishing)
    }
}
