/*
 * Decodes GIF data read from input into a list of full-screen Bitmap frames, each with its display
 * delay. decodeFrames reads one block introducer at a time. Graphic control extensions set
 * disposal, transparency and delay for the next image, and the NETSCAPE2.0 extension sets
 * loopCount. Each image descriptor is LZW-decoded into pixels and drawn over the previous result.
 * All decoder state lives in fields, so with keepReading false a call stops after one image and a
 * later call continues from the current stream position. The call uses input, width, height,
 * frames, globalColorTable and backgroundIndex as already set; a short read, an unknown block byte
 * or a frame outside the screen sets status and ends decoding.
 */
package app.image;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
    /**
     * Codes are at most 12 bits wide, so the string table has 4096 entries; this sizes prefix,
     * suffix and pixelStack and caps table growth.
     */
    private static final int MaxStackSize = 4096;

    public InputStream input;
    /**
     * A sub-block length is one byte, so any sub-block fits in these 256 bytes.
     */
    public final byte block[] = new byte[256]; // current data block
    public int blockSize = 0; // block size
    /**
     * Only the NETSCAPE2.0 extension changes this, as a little-endian 16-bit value.
     */
    public int loopCount = 1; // loop count from the NETSCAPE2.0 extension

    // last graphic control extension info
    public int disposalMethod = 0;
    /**
     * The previous* fields describe the last drawn frame, and the next frame's compositing applies
     * its disposal to them.
     */
    public int previousDisposal = 0;
    public boolean hasTransparency = false;
    /**
     * Stored as the file's hundredths times 10, so a value of 5 becomes 50 ms.
     */
    public int delay = 0; // delay in milliseconds
    public int transparentIndex; // transparent color index

    // LZW decoder working arrays
    public short[] prefix;
    public byte[] suffix;
    public byte[] pixelStack;
    public byte[] pixels;

    /**
     * Each decoded image is appended here with its delay; this must be non-null before
     * decodeFrames runs.
     */
    public Vector<Frame> frames; // decoded frames
    public int width; // full image width
    public int height; // full image height
    /**
     * Incremented before the new frame is appended, so during compositing it already counts the
     * frame being built.
     */
    public int frameCount;
    public int frameCounter;

    public int imageLeft;
    public int imageTop;
    public int frameWidth;
    public int frameHeight;

    public boolean interlaced;

    public int backgroundIndex;
    /**
     * Set to 0 when the background index is the transparent one; after each frame it becomes
     * fillColor, the fill for a following disposal 2.
     */
    public int blendColor;

    public int[] globalColorTable;
    public int[] colorTable; // active color table

    public boolean isInterlaced;
    public boolean hasLocalColorTable;

    /**
     * 0 means no error; 1 marks a failure that stops decodeFrames.
     */
    public int status;
    /**
     * When false, decodeFrames returns after the first image it completes.
     */
    public boolean keepReading = false;

    public Bitmap currentBitmap;
    public Bitmap previousBitmap;

    public int previousLeft;
    public int previousTop;
    public int previousWidth;
    public int previousHeight;

    public int fillColor;

    public static final class Frame {

        public final Bitmap bitmap;
        public final int delay;

        public Frame(Bitmap image, int delay) {
            this.bitmap = image;
            this.delay = delay;
        }
    }

    public final boolean hasError() {
        return status != 0;
    }

    /**
     * Wraps n modulo frameCount, so with 3 frames n=4 gives frame 1; returns null before any frame
     * exists.
     */
    public final Bitmap getFrame(int n) {
        if (frameCount <= 0)
            return null;

        int frame = n % frameCount;

        return frames.elementAt(frame).bitmap;
    }

    /**
     * Reads ncolors RGB triples into opaque ARGB ints; if the stream ends early it sets status and
     * returns null.
     */
    public final int[] readColorTable(int ncolors) {
        int nbytes = 3 * ncolors;
        int table[] = null;
        byte c[] = new byte[nbytes];
        int n = 0;
        try {
            int count;
            // read may return fewer bytes than asked, so this keeps reading until the table is
            // full or the stream ends.
            while (n < nbytes && (count = input.read(c, n, nbytes - n)) != -1)
                n += count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = 1;
            return null;
        } else {
            // Pixel indices are bytes 0 to 255. Entries past ncolors stay 0, which the copy loop
            // skips just like a transparent color.
            table = new int[256]; // max size to avoid bounds checks
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 0xff;
                int g = c[j++] & 0xff;
                int b = c[j++] & 0xff;
                // Alpha is forced to 0xff, so r=255, g=128, b=0 gives 0xFFFF8000 and no read entry
                // is 0 until transparency zeroes one.
                table[i] = (r << 16) | (g << 8) | b | 0xff000000;
                i++;
            }
        }
        return table;
    }

    /**
     * At end of stream read gives -1, which reaches the block switch as a bad byte; an exception
     * sets status and yields 0.
     */
    public final int readByte() {
        int curByte = 0;
        try {
            curByte = input.read();
        } catch (Exception e) {
            status = 1;
        }
        return curByte;
    }

    public final int readShort() {
        // Little-endian: bytes 0x34 then 0x12 give 0x1234.
        return (readByte() | (readByte() << 8));
    }

    /**
     * Reads a length byte, then that many bytes into block, and returns the count read. A zero
     * terminator, or -1 at end of stream, reads nothing and returns 0.
     */
    public final int readBlock() {
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1)
                        break;
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize) {
                status = 1;
            }
        }
        return n;
    }

    /**
     * Consumes sub-blocks until the zero-length terminator or an error.
     */
    public final void skipBlock() {
        do {
            readBlock();
        } while ((blockSize > 0) && !hasError());
    }

    public final void decodeFrames() {
        boolean done = false;
        int block_id = 0;

        while (!(done || hasError())) {
            block_id = readByte();

            switch (block_id) {
                case 0x2C: // image separator
                    imageLeft = readShort(); // (sub)image position & size
                    imageTop = readShort();
                    frameWidth = readShort();
                    frameHeight = readShort();
                    int packed = readByte();
                    hasLocalColorTable = (packed & 0x80) != 0; // local color table flag
                    isInterlaced = (packed & 0x40) != 0; // interlace flag
                    // The low three bits N give a table of 2^(N+1) colors, so N=2 gives 8.
                    int lctSize = (int) Math.pow(2, (packed & 0x07) + 1);

                    if (hasLocalColorTable) { // read table
                        colorTable = readColorTable(lctSize);
                    } else {
                        colorTable = globalColorTable; // use the global table
                        // background color is the transparent one
                        if (backgroundIndex == transparentIndex) {
                            // Clearing blendColor keeps a later disposal 2 fill transparent rather
                            // than colored.
                            blendColor = 0;
                        }
                    }

                    // Holds the real color of the transparent slot so it can be put back after
                    // this frame is drawn.
                    int save = 0;
                    if (hasTransparency && colorTable != null)
                    {
                        save = colorTable[transparentIndex];
                        // A zero entry makes the copy loop leave the pixel beneath untouched. With
                        // the global table this changes the shared array, which is why the slot is
                        // restored after drawing.
                        colorTable[transparentIndex] = 0; // set transparent color
                                                          // if specified
                    }
                    if (colorTable == null) {
                        status = 1; // No color table defined
                    }
                    // The frame must lie within the width by height screen, or the writes into
                    // dest would fall outside its rows.
                    if (imageLeft < 0 || imageTop < 0 || frameWidth < 0 || frameHeight < 0
                            || imageLeft + frameWidth > width || imageTop + frameHeight > height) {
                        status = 1; // frame does not fit the logical screen
                    }
                    if (hasError())
                        return; // return with what you have

                    // pixels is reused across frames and only grows, so a smaller frame uses just
                    // the first pixelNum bytes.
                    int pixelNum = frameWidth * frameHeight;
                    if (pixels == null || pixels.length < pixelNum)
                        pixels = new byte[pixelNum]; // allocate new pixel
                                                     // array only if required
                    if (prefix == null)
                        // create new decoder arrays
                        prefix = new short[MaxStackSize];
                    if (suffix == null)
                        suffix = new byte[MaxStackSize];
                    if (pixelStack == null)
                        pixelStack = new byte[MaxStackSize + 1];
                    // LZW minimum code size; codes start one bit wider than this.
                    int dataSize = readByte();
                    if (dataSize > 11) {
                        status = 1; // codes wider than 12 bits do not fit the decoder arrays
                        return;
                    }
                    // For dataSize 2: clear is 4, end is 5, the first free code is 6, codes start
                    // at 3 bits and the mask is 7.
                    int clear = 1 << dataSize;
                    int end = clear + 1;
                    int available = clear + 2;
                    int old = -1;
                    int code_size = dataSize + 1;
                    int code_mask = (1 << code_size) - 1;
                    int code;
                    // Root codes decode to their own color index, with prefix unused.
                    for (code = 0; code < clear; code++) {
                        prefix[code] = 0;
                        suffix[code] = (byte) code;
                    }

                    // Decode GIF pixel stream.
                    int data_available = 0; // bit accumulator
                    // Decoded strings are pushed in reverse onto pixelStack and popped one pixel
                    // per loop pass, which restores their order.
                    int stack_size = 0;
                    int pixel_counter = 0;
                    int first = 0;
                    int chunk_read = 0;
                    int index = 0;
                    int in = 0;
                    int bits = 0;
                    // Keeps the raw code just read, because code is overwritten while walking the
                    // chain.
                    int first_available = first;
                    // Each pass does one thing: pops one pixel, loads one data byte into the
                    // accumulator, or consumes one code.
                    for (in = 0; in < pixelNum;) {
                        if (stack_size != 0) {
                            pixels[pixel_counter++] = pixelStack[--stack_size];
                            ++in;
                            continue;
                        }
                        if (bits < code_size) {
                            if (chunk_read == 0) {
                                chunk_read = readBlock();
                                // No more image data: the remaining pixels are zero-filled below.
                                if (chunk_read <= 0)
                                    break;
                                index = 0;
                            }
                            // Bits are packed least significant first, so each new byte goes above
                            // the bits already held.
                            data_available += ((int) (block[index] & 0xff)) << bits;
                            bits += 8;
                            ++index;
                            --chunk_read;
                            continue;
                        }
                        // get the next code - code size bits from data stream
                        code = data_available & code_mask;
                        // The code is taken from the low code_size bits. A code above available,
                        // or the end code, stops the frame.
                        data_available >>= code_size;
                        bits -= code_size;
                        // interpret the code
                        if ((code > available) || (code == end))
                            break;
                        if (code == clear) {
                            // reset decoder
                            code_size = dataSize + 1;
                            code_mask = (1 << code_size) - 1;
                            available = clear + 2;
                            old = -1;
                            continue;
                        }
                        // The first code after a clear is always a root: it is output directly and
                        // seeds old and first.
                        if (old == -1) {
                            pixelStack[stack_size++] = suffix[code];
                            old = code;
                            first = code;
                            continue;
                        }
                        first_available = code;
                        // A code not yet in the table stands for the old string plus its own first
                        // pixel, so first is pushed and old is decoded.
                        if (code == available) {
                            pixelStack[stack_size++] = (byte) first;
                            code = old;
                        }
                        // Follows prefix links down to a root, pushing each suffix on the way.
                        while (code > clear) {
                            pixelStack[stack_size++] = suffix[code];
                            code = prefix[code];
                        }
                        first = suffix[code] & 0xff;
                        // A full table stops decoding of this frame.
                        if (available >= MaxStackSize)
                            break;
                        pixelStack[stack_size++] = (byte) first;
                        prefix[available] = (short) old;
                        suffix[available] = (byte) first;
                        ++available;
                        // Width grows when available reaches the next power of two. With the mask
                        // at 7, available 8 gives code_size 4 and mask 15, until 12 bits.
                        if (((available & code_mask) == 0) && (available < MaxStackSize)) {
                            ++code_size;
                            code_mask += available;
                        }
                        // The next entry extends the string of the raw code just read, not the
                        // root reached in the walk.
                        old = first_available;
                    }
                    // clear missing pixels
                    while (in < pixelNum) {
                        // Pixels never decoded get index 0.
                        pixels[in] = 0;
                        ++in;
                    }

                    // Drops any sub-blocks left after the LZW stream, up to the image terminator.
                    skipBlock();
                    if (hasError())
                        return;

                    ++frameCount;
                    currentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                    int[] dest = new int[width * height];
                    // Disposal 1 keeps the previous bitmap as the base, 2 clears its rectangle,
                    // and 3 bases on the frame before it.
                    if (previousDisposal > 0) {
                        if (previousDisposal == 3) {
                            // frameCount already includes this frame. For the third frame n=1, so
                            // getFrame(0) restores the first frame; for the second frame there is
                            // no base.
                            int n = frameCount - 2;
                            if (n > 0) {
                                previousBitmap = getFrame(n - 1);
                            } else {
                                previousBitmap = null;
                            }
                        }
                        if (previousBitmap != null) {
                            previousBitmap.getPixels(dest, 0, width, 0, 0, width, height);
                            // The previous frame's rectangle becomes transparent when this frame
                            // has transparency, and the previous fill color otherwise.
                            if (previousDisposal == 2) {// fill last image rect area with background color
                                int color = 0;
                                if (!hasTransparency) {
                                    color = fillColor;
                                }
                                for (int j1 = 0; j1 < previousHeight; j1++) {
                                    // Row previousTop+j1, starting at column previousLeft, in the
                                    // row-major dest array.
                                    int line = (previousTop + j1) * width + previousLeft;
                                    // This local width is the end index of the row span and hides
                                    // the field inside the loop.
                                    int width = line + previousWidth;
                                    for (int j3 = line; j3 < width; j3++) {
                                        dest[j3] = color;
                                    }
                                }
                            }
                        }
                    }
                    // copy each source line to the appropriate place in the destination
                    int pass = 1;
                    int inc = 8;
                    int iline = 0;
                    // Interlaced rows come in four passes. For frameHeight 10 the order is 0, 8;
                    // 4; 2, 6; 1, 3, 5, 7, 9.
                    for (int index2 = 0; index2 < frameHeight; index2++) {
                        int line2 = index2;
                        if (isInterlaced) {
                            if (iline >= frameHeight) {
                                pass++;
                                switch (pass) {
                                    case 2:
                                        iline = 4;
                                        break;
                                    case 3:
                                        iline = 2;
                                        inc = 4;
                                        break;
                                    case 4:
                                        iline = 1;
                                        inc = 2;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            line2 = iline;
                            iline += inc;
                        }
                        // Frame rows are placed at imageTop on the screen.
                        line2 += imageTop;

                        if (line2 < height) {
                            int k = line2 * width;
                            int dx = k + imageLeft; // start of line in destination
                            int dlim = dx + frameWidth; // end of dest line
                            // Clips the span at the end of its screen row, so a frame never wraps
                            // into the next row.
                            if ((k + width) < dlim) {
                                dlim = k + width; // past dest edge
                            }
                            int sx = index2 * frameWidth; // start of line in source
                            while (dx < dlim) {
                                int index1 = pixels[sx++] & 0xff;
                                // map color and insert in destination
                                int c = colorTable[index1];
                                // A color of 0 is the transparent slot, or an unset entry, and
                                // leaves the base pixel showing.
                                if (c != 0)
                                    dest[dx] = c;
                                ++dx;
                            }
                        }
                    }
                    // The composited frame is stored at 4 bits per channel.
                    currentBitmap = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
                    frames.addElement(new Frame(currentBitmap, delay));
                    // Restore the transparent entry in the color table
                    if (hasTransparency)
                        colorTable[transparentIndex] = save;
                    // This frame's geometry and disposal become the base for the next image.
                    previousDisposal = disposalMethod;
                    previousLeft = imageLeft;
                    previousTop = imageTop;
                    previousWidth = frameWidth;
                    previousHeight = frameHeight;
                    previousBitmap = currentBitmap;
                    fillColor = blendColor;
                    // Resetting makes an image with no control extension use disposal 0, be opaque
                    // and have no delay.
                    disposalMethod = 0;
                    hasTransparency = false;
                    delay = 0;
                    if (!keepReading)
                        done = true;
                    break;

                case 0x21: // extension
                    block_id = readByte();
                    switch (block_id) {
                        case 0xf9: // graphics control extension
                            readByte(); // block size
                            int packedFields = readByte();
                            // Disposal is bits 2 to 4 of the packed byte; an unspecified value of
                            // 0 is treated as 1, keep in place.
                            disposalMethod = (packedFields & 0x1c) >> 2;
                            if (disposalMethod == 0)
                                disposalMethod = 1;
                            // disposal method:
                            // 1 - do not dispose = 1 - keep frame in place
                            // 2 - restore to background color = 2
                            // 3 - restore to previous = 3
                            hasTransparency = (packedFields & 1) != 0;
                            // transparent color if given
                            delay = readShort() * 10;
                            // delay in hundredths
                            transparentIndex = readByte();
                            // transparent color index
                            readByte(); // block terminator
                            break;
                        case 0x01: // plain text extension
                            // skip plain text data
                            skipBlock();
                            break;
                        case 0xfe: // comments
                            // skip comment data
                            skipBlock();
                            break;
                        case 0xff: // application extension
                            readBlock();
                            String app = "";
                            // An application block starts with an 11-byte identifier, read here
                            // from the first sub-block.
                            for (int i = 0; i < 11; i++) {
                                app += (char) block[i];
                            }
                            if (app.equals("NETSCAPE2.0")) {
                                do {
                                    readBlock();
                                    // A sub-block whose first byte is 1 carries the loop count;
                                    // others are read and ignored.
                                    if (block[0] == 1) {
                                        // loop count sub-block
                                        int b1 = ((int) block[1]) & 0xff;
                                        int b2 = ((int) block[2]) & 0xff;
                                        // For bytes 3, 0 the count is 3.
                                        loopCount = (b2 << 8) | b1;
                                    }
                                } while ((blockSize > 0) && !hasError());
                            } else { // don't care
                                skipBlock();
                            }
                            break;
                        default: // uninteresting extension
                            skipBlock();
                            break;
                    }
                    break;
                case 0x3b: // terminator
                    done = true;
                    break;
                default: // bad byte
                    // Also reached when readByte returns -1 at end of stream.
                    status = 1;
                    break;
            }
        }
    }
}
