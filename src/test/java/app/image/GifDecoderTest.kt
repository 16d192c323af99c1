package app.image

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import java.util.Vector

@RunWith(RobolectricTestRunner::class)
class GifDecoderTest {
    /** Decodes these blocks (what follows a GIF's header) on a 1x1 screen with this global colour table. */
    private fun decode(globalColorTable: IntArray?, vararg bytes: Int) = GifDecoder().apply {
        // The fields are set directly, so the test starts right after the header.
        input = ByteArrayInputStream(ByteArray(bytes.size) { bytes[it].toByte() })
        width = 1
        height = 1
        // A fresh frame list per decode, so frameCount counts only these blocks.
        frames = Vector()
        this.globalColorTable = globalColorTable
        decodeFrames()
    }

    private val transparent = intArrayOf(0x21, 0xF9, 4, 1, 0, 0, 0, 0) // graphic control: colour 0 is transparent
    private val image = intArrayOf(0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0) // a 1x1 image without a local colour table
    private val pixel = intArrayOf(2, 0x44, 0x01, 0, 0x3B) // one block: the 3-bit codes clear, 0, end; then the trailer

    @Test
    fun aTransparentImageWithoutAnyColourTableIsAnError() {
        // A null global colour table stands for a GIF without one.
        assertTrue(decode(null, *transparent, *image, 2, *pixel).hasError())
    }

    @Test
    fun anLzwCodeSizeAboveElevenIsAnErrorAndTwoDecodes() {
        // Same blocks as below, only the code size differs.
        assertTrue(decode(IntArray(256), *image, 13, *pixel).hasError())
        assertEquals(1, decode(IntArray(256) { 0xFF00FF00.toInt() }, *image, 2, *pixel).frameCount)
    }
}
