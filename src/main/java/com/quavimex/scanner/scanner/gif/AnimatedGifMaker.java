/*
 * Writes a GIF in a fixed order. start sends the signature. The first addFrame, or finish if no
 * frame came, sends the logical screen, palette and loop extension. Each addFrame then sends a
 * graphic control block, an image descriptor and LZW data, and finish sends the trailer and closes
 * the stream. Size, background and repeat are written into the screen block when the first frame
 * comes. Each frame is flattened onto the canvas, mapped to palette indexes and coded by a fresh
 * LzwEncoder writing to the same stream.
 */
package com.quavimex.scanner.scanner.gif;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an animated GIF89a: a canvas of setWidth by setHeight filled with the background colour,
 * each added frame drawn centred on it, a 252-colour global palette (6 red, 7 green, 6 blue
 * levels), LZW-compressed pixels, the frame delay in a graphic control extension and the repeat
 * count in a NETSCAPE2.0 loop extension (0 repeats for ever, -1 writes no loop extension).
 * finish() closes the stream.
 */
public class AnimatedGifMaker {
    /**
     * 6 x 7 x 6 gives 252 colours, which fits the 256-entry table; green gets the extra level.
     */
    private static final int R_LEVELS = 6, G_LEVELS = 7, B_LEVELS = 6;

    private OutputStream out;
    private int width = 320;
    private int height = 320;
    private int delayMs = 200;
    private int repeat = 0;
    private int background = 0xFFFFFF;
    private boolean firstFrame = true;

    public boolean start(OutputStream os) {
        out = os;
        firstFrame = true;
        try {
            writeString("GIF89a");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setWidth(int width) {
        this.width = Math.max(1, width);
    }

    public void setHeight(int height) {
        this.height = Math.max(1, height);
    }

    /** Time each frame is shown, in milliseconds (written in hundredths of a second). */
    public void setDelay(int ms) {
        delayMs = ms;
    }

    /** How many times the animation repeats; 0 means for ever, -1 plays it once. */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /** Canvas colour as 0xRRGGBB, shown where a frame does not cover the canvas. */
    public void setBackground(int rgb) {
        background = rgb & 0xFFFFFF;
    }

    public boolean addFrame(Bitmap frame) {
        if (out == null || frame == null) {
            return false;
        }
        try {
            if (firstFrame) {
                writeScreenAndPalette();
                firstFrame = false;
            }
            // A fresh canvas is made for each frame and filled opaque with the background, so
            // uncovered or transparent pixels take that colour.
            Bitmap canvasBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBmp);
            canvas.drawColor(0xFF000000 | background);
            // A frame larger than the canvas gets a negative offset and its edges are cut off,
            // e.g. a frame 400 wide on a 320 canvas starts at -40.
            canvas.drawBitmap(frame, (width - frame.getWidth()) / 2f,
                    (height - frame.getHeight()) / 2f, null);
            int[] argb = new int[width * height];
            canvasBmp.getPixels(argb, 0, width, 0, 0, width, height);
            canvasBmp.recycle();
            byte[] indexed = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                // Takes the nearest palette entry per channel. Indexes top out at 251; the encoder
                // undoes the signed byte cast with & 0xff.
                indexed[i] = (byte) paletteIndex(argb[i]);
            }
            writeGraphicControl();
            writeImageDescriptor();
            // setWidth and setHeight keep the canvas at least 1 by 1, so the encoder always gets
            // at least one pixel.
            new LzwEncoder(indexed).encode(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (out == null) {
            return false;
        }
        boolean ok = true;
        try {
            if (firstFrame) {
                writeScreenAndPalette();
            }
            // 0x3b is the GIF trailer. When no frame was added, the screen block is written first
            // so the file still has one.
            out.write(0x3b);
            out.flush();
        } catch (IOException e) {
            ok = false;
        }
        try {
            out.close();
        } catch (IOException e) {
            ok = false;
        }
        // The stream is closed even after a write failed; clearing out makes later addFrame and
        // finish calls return false.
        out = null;
        return ok;
    }

    private static int level(int value, int levels) {
        // Rounds to the nearest of levels steps, e.g. 128 with 6 levels gives (640 + 127) / 255 =
        // 3, which the table shows as 3 * 255 / 5 = 153.
        return (value * (levels - 1) + 127) / 255;
    }

    private static int paletteIndex(int rgb) {
        int r = level((rgb >> 16) & 0xFF, R_LEVELS);
        int g = level((rgb >> 8) & 0xFF, G_LEVELS);
        int b = level(rgb & 0xFF, B_LEVELS);
        return (r * G_LEVELS + g) * B_LEVELS + b;
    }

    private void writeScreenAndPalette() throws IOException {
        writeShort(width);
        writeShort(height);
        // global colour table of 256 entries, 8 bits of colour resolution
        out.write(0x80 | 0x70 | 0x07);
        out.write(paletteIndex(background));
        out.write(0);
        byte[] table = new byte[256 * 3];
        for (int r = 0; r < R_LEVELS; r++) {
            for (int g = 0; g < G_LEVELS; g++) {
                for (int b = 0; b < B_LEVELS; b++) {
                    int i = ((r * G_LEVELS + g) * B_LEVELS + b) * 3;
                    table[i] = (byte) (r * 255 / (R_LEVELS - 1));
                    table[i + 1] = (byte) (g * 255 / (G_LEVELS - 1));
                    table[i + 2] = (byte) (b * 255 / (B_LEVELS - 1));
                }
            }
        }
        out.write(table);
        // The loop extension is written only for repeat >= 0: an 11-byte application id, then a
        // 3-byte sub-block holding id 1 and the 16-bit count, then a terminator.
        if (repeat >= 0) {
            out.write(0x21);
            out.write(0xff);
            out.write(11);
            writeString("NETSCAPE2.0");
            out.write(3);
            out.write(1);
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writeGraphicControl() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        // disposal 1 (leave in place), no user input, no transparency
        out.write(1 << 2);
        // GIF counts in hundredths of a second, e.g. 200 ms gives 20 and 155 ms rounds to 16.
        writeShort(Math.round(delayMs / 10f));
        out.write(0);
        out.write(0);
    }

    private void writeImageDescriptor() throws IOException {
        // Image separator, then the frame placed at 0,0 and covering the whole canvas, then flags
        // 0: no local colour table, not interlaced.
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }

    /** GIF LZW with 8-bit roots, variable code width up to 12 bits and a clear code when full. */
    private static final class LzwEncoder {
        /**
         * 12-bit codes allow at most 4096 table entries. The 5003-slot hash table is larger than
         * that, so probing always finds a free slot.
         */
        private static final int MAX_BITS = 12;
        private static final int MAX_CODE = 1 << MAX_BITS;
        private static final int HASH_SIZE = 5003;

        private final byte[] pixels;
        private final int[] hashKeys = new int[HASH_SIZE];
        private final int[] hashCodes = new int[HASH_SIZE];
        private final byte[] block = new byte[256];
        private int blockLen;
        private int bitBuffer;
        private int bitCount;
        private int codeBits;
        private int next;
        private boolean clearFlag;
        private OutputStream os;

        LzwEncoder(byte[] pixels) {
            this.pixels = pixels;
        }

        void encode(OutputStream os) throws IOException {
            this.os = os;
            // With 8-bit roots, codes 0-255 are single indexes, 256 clears the table, 257 ends the
            // data, and new strings start at 258.
            final int rootBits = 8;
            final int clear = 1 << rootBits;
            final int end = clear + 1;
            os.write(rootBits);
            codeBits = rootBits + 1;
            next = end + 1;
            clearTable();
            output(clear);
            int prefix = pixels[0] & 0xff;
            for (int i = 1; i < pixels.length; i++) {
                int c = pixels[i] & 0xff;
                int key = (prefix << 8) | c;
                int h = ((c << 4) ^ prefix) % HASH_SIZE;
                int found = -1;
                while (hashKeys[h] != -1) {
                    if (hashKeys[h] == key) {
                        found = hashCodes[h];
                        break;
                    }
                    // Linear probing always ends: at most 3838 strings (4096 - 258) are added
                    // before a reset, fewer than the 5003 slots.
                    h = (h + 1) % HASH_SIZE;
                }
                if (found >= 0) {
                    prefix = found;
                    continue;
                }
                // The string is unknown, so the code of its known prefix is emitted. The longer
                // string is added while codes remain; otherwise the table is reset and a clear
                // code sent. Either way the search restarts from the current byte.
                output(prefix);
                if (next < MAX_CODE) {
                    hashKeys[h] = key;
                    hashCodes[h] = next++;
                } else {
                    clearTable();
                    next = end + 1;
                    clearFlag = true;
                    output(clear);
                }
                prefix = c;
            }
            // Sends the last pending string, then the end code, then any leftover bits in a final
            // byte padded with zeros.
            output(prefix);
            output(end);
            if (bitCount > 0) {
                addByte(bitBuffer & 0xff);
            }
            flushBlock();
            os.write(0);
        }

        private void clearTable() {
            java.util.Arrays.fill(hashKeys, -1);
        }

        /** Writes a code, then widens the codes once the next table entry needs another bit. */
        private void output(int code) throws IOException {
            // Codes are packed least significant bit first, e.g. a 9-bit code added to 3 pending
            // bits makes 12, so one byte goes out and 4 bits stay.
            bitBuffer |= code << bitCount;
            bitCount += codeBits;
            while (bitCount >= 8) {
                addByte(bitBuffer & 0xff);
                bitBuffer >>>= 8;
                bitCount -= 8;
            }
            if (clearFlag) {
                codeBits = 9;
                clearFlag = false;
            } else if (next > (1 << codeBits) - 1 && codeBits < MAX_BITS) {
                codeBits++;
            }
        }

        private void addByte(int b) throws IOException {
            block[blockLen++] = (byte) b;
            if (blockLen == 255) {
                flushBlock();
            }
        }

        private void flushBlock() throws IOException {
            if (blockLen > 0) {
                os.write(blockLen);
                os.write(block, 0, blockLen);
                blockLen = 0;
            }
        }
    }
}
