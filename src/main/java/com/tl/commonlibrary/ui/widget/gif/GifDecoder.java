/*
 * Parses a GIF byte stream and turns each image into a full-size Bitmap, keeping it with its
 * display delay. read resets state and parses the header, logical screen and global colour table,
 * then readContents walks the blocks. Graphic control extensions set delay, disposal and
 * transparency for the next image. Each image descriptor runs readImage, which picks the local or
 * global table, LZW-decodes the indices, composes them over the previous frame and stores the
 * result. saveFrameState clears per-frame settings after each image. Any parse problem sets
 * status, which stops the block loop and is returned by read.
 */
package com.tl.commonlibrary.ui.widget.gif;

import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.Vector;

/**
 * Decodes a GIF stream into bitmap frames.
 */
public class GifDecoder {
    protected int frameCount;
    protected int globalColorTable[];
    /**
     * Points at the local table for the current image when it has one, otherwise at the global
     * table.
     */
    protected int activeColorTable[];
    protected Bitmap currentImage;
    protected Vector<GifFrame> frames;
    private static class GifFrame {
        public GifFrame(Bitmap im, int del) {
            image = im;
            delay = del;
        }
        public Bitmap image;
        public int delay;
    }

    /**
     * Returns -1 for n outside 0 to frameCount - 1; the result is held in the delay field.
     */
    public int getDelay(int n) {
        delay = -1;
        if ((n >= 0) && (n < frameCount)) {
            delay = frames.elementAt(n).delay;
        }
        return delay;
    }

    public int getFrameCount() {

        return frameCount;
    }

    /**
     * Builds the full width-by-height canvas for the current image. It starts from the previous
     * frame's pixels when a disposal method was recorded, and for disposal 2 clears the previous
     * image's rectangle. It then writes this image's decoded rows at imageX, imageY, clipped to
     * the canvas. Colour value 0 is never written, so transparent pixels leave the underlying
     * pixel showing; with no previous frame, that pixel stays 0.
     */
    protected void composeFrame() {

        int[] dest = new int[width * height];
        // Start from the previous image if a disposal method was set.
        if (previousDisposal > 0) {
            // frameCount already includes this image, so this takes frame frameCount - 3.
            // Composing the fourth image (frameCount 4) restores frame 1, the third restores frame
            // 0, and the second uses nothing.
            if (previousDisposal == 3) {
                int n = frameCount - 2;
                if (n > 0) {
                    previousImage = getFrame(n - 1);
                } else {
                    previousImage = null;
                }
            }
            if (previousImage != null) {
                previousImage.getPixels(dest, 0, width, 0, 0, width, height);
                // Set transparent pixels for previous frame.
                if (previousDisposal == 2 && prevX < width) {
                    int c = 0;
                    if (!hasTransparency) {
                        c = previousBgColor;
                    }
                    int w = Math.min(prevWidth, width - prevX);
                    for (int i = 0; i < prevHeight && prevY + i < height; i++) {
                        int n1 = (prevY + i) * width + prevX;
                        int n2 = n1 + w;
                        for (int k = n1; k < n2; k++) {
                            dest[k] = c;
                        }
                    }
                }
            }
        }
        // Transposing a non-interlaced image is trivial.
        int pass, inc, iline;
        // Interlaced row i is mapped in four passes: every 8th row from 0, every 8th from 4, every
        // 4th from 2, then every 2nd from 1. For imageHeight 10 the order is 0, 8, 4, 2, 6, 1, 3,
        // 5, 7, 9.
        pass = 1;
        inc = 8;
        iline = 0;
        for (int i = 0; i < imageHeight; i++) {
            int line = i;
            if (interlace) {
                if (iline >= imageHeight) {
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
                    }
                }
                line = iline;
                iline += inc;
            }
            line += imageY;
            // Rows below the canvas, or an image starting past its right edge, are skipped; dlim
            // cuts a row that would run past the right edge.
            if (line < height && imageX < width) {
                int k = line * width;
                int dx = k + imageX; // Start of line in dest.
                int dlim = dx + imageWidth; // End of dest line.
                if ((k + width) < dlim) {
                    dlim = k + width; // Past dest edge.
                }
                int sx = i * imageWidth; // Start of line in source.
                while (dx < dlim) {
                    // Map color and insert in destination.
                    int index = ((int) pixels[sx++]) & 0xff;

                    // The byte is masked to 0 to 255, which is always inside the 256-entry table
                    // built by readColorTable.
                    int c = activeColorTable[index];
                    if (c != 0) {
                        dest[dx] = c;
                    }
                    dx++;
                }
            }
        }
        currentImage = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
    }

    protected int height; // full image height
    protected boolean interlace;

    // LZW decoder working arrays.
    protected short[] prefix;
    /**
     * Together with prefix this forms the LZW dictionary: code c stands for the string of
     * prefix[c] followed by the byte suffix[c]. pixelStack collects a string's bytes last-first,
     * so popping yields them in order.
     */
    protected byte[] suffix;
    protected byte[] pixelStack;
    /**
     * Colour indices of the current image, row by row; the array is reused between images when it
     * is large enough.
     */
    protected byte[] pixels;

    /**
     * Wraps n modulo frameCount, so with 3 frames getFrame(4) returns frame 1; returns null when
     * no frame was decoded.
     */
    public Bitmap getFrame(int n) {

        if (frameCount <= 0) {
            return null;
        }
        n = n % frameCount;
        return frames.elementAt(n).image;
    }

    protected InputStream input;

    protected int localTableSize;
    protected int imageX;
    protected int imageY;
    protected int imageWidth;
    protected int imageHeight;

    protected boolean hasLocalTable;

    /**
     * Returns STATUS_OK, STATUS_FORMAT_ERROR, or STATUS_OPEN_ERROR for a null stream. Frames
     * decoded before an error stay available. The stream is closed here, and any exception from
     * closing is ignored.
     */
    public int read(InputStream in) {
        reset();
        if (in != null) {
            input = in;
            readHeader();
            if (!hasError())
            {
                readContents();
                if (frameCount < 0)
                {
                    status = STATUS_FORMAT_ERROR;
                }
            }
        }
        else {
            status = STATUS_OPEN_ERROR;
        }
        try {
            in.close();
        }
        catch (Exception e) {}
        return status;
    }

    /**
     * Reads the LZW minimum code size and the image's data sub-blocks, and expands them into one
     * colour index per pixel. Codes are taken least-significant-bit first from a bit buffer
     * (datum, bits) that is refilled a byte at a time. Each code's string is pushed onto
     * pixelStack, then popped one pixel per loop pass. Decoding stops at the end-of-information
     * code, an out-of-range code, a full dictionary, or the end of the data; pixels not reached
     * are set to 0.
     */
    protected void decodeLzw() {
        // Allocate new pixel array
        int npix = imageWidth * imageHeight;
        if (pixels == null || pixels.length < npix) {
            pixels = new byte[npix]; // allocate new pixel array
        }
        if (prefix == null) {
            prefix = new short[MAX_STACK_SIZE];
        }
        if (suffix == null) {
            suffix = new byte[MAX_STACK_SIZE];
        }
        if (pixelStack == null) {
            pixelStack = new byte[MAX_STACK_SIZE + 1];
        }
        // Initialize GIF data stream decoder.
        int dataSize = readByte();
        // Sizes above 11 are rejected, so the root codes plus the clear and end codes fit the
        // 4096-entry tables.
        if (dataSize < 0 || dataSize > 11) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // For dataSize 8: clear is 256, end-of-information 257, the first free entry 258, and
        // codes start 9 bits wide with mask 511.
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int oldCode = BAD_CODE;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        for (int code = 0; code < clear; code++) {
            prefix[code] = 0; // XXX ArrayIndexOutOfBoundsException
            suffix[code] = (byte) code;
        }

        // Decode GIF pixel stream.
        int bits = 0, code, count = 0, i = 0;
        int datum = 0, bi = 0, first = 0, top = 0;
        int pi = 0;
        while (i < npix) {
            if (top == 0) {
                if (bits < codeSize) {
                    // Load bytes until there are enough bits for a code.
                    if (count == 0) {
                        // Read a new data block.
                        count = readBlock();
                        if (count <= 0)
                            break;
                        bi = 0;
                    }
                    // Each new byte goes above the bits already held, which gives the
                    // least-significant-bit-first code order.
                    datum += (((int) block[bi]) & 0xff) << bits;
                    bits += 8;
                    bi++;
                    count--;
                    continue;
                }
                // Get the next code.
                code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // Interpret the code
                if ((code > available) || (code == endOfInformation))
                    break;
                if (code == clear) {
                    // Reset decoder.
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = BAD_CODE;
                    continue;
                }
                // The first code after a start or clear is a single root byte and adds no
                // dictionary entry.
                if (oldCode == BAD_CODE) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code equal to the next free entry is not in the table yet. It stands for the
                // previous string plus that string's first byte, so first is pushed and expansion
                // continues from oldCode.
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                // Walks the prefix chain back to a root code, pushing bytes last to first.
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = ((int) suffix[code]) & 0xff;
                // Add a new string to the string table,

                if (available >= MAX_STACK_SIZE)
                    break;
                pixelStack[top++] = (byte) first;
                prefix[available] = (short) oldCode;
                suffix[available] = (byte) first;
                available++;
                // Widens codes when the next free entry reaches the current width's limit: with
                // 9-bit codes, available reaching 512 makes codeSize 10 and codeMask 511 + 512 =
                // 1023. Growth stops at 12 bits.
                if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE)) {
                    codeSize++;
                    codeMask += available;
                }
                oldCode = inCode;
            }
            // Pop a pixel off the pixel stack.
            top--;
            pixels[pi++] = pixelStack[top];
            i++;
        }
        for (i = pi; i < npix; i++) {
            pixels[i] = 0; // clear missing pixels
        }
    }

    protected final static int STATUS_OK = 0; // file read ok
    protected final static int STATUS_FORMAT_ERROR = 1; // gif format invalid
    protected final static int STATUS_OPEN_ERROR = 2; // no input stream


    protected boolean hasError() {
        return status != STATUS_OK;
    }

    /**
     * Set by any reader on failure and reset only by reset(); the block loops check it to stop.
     */
    protected int status;

    protected void reset() {
        // Resets decoder state for reading a new image.
        status = STATUS_OK;
        frameCount = 0;
        frames = new Vector<GifFrame>();
        globalColorTable = null;
        localColorTable = null;
    }

    // Global File Header values and parsing flags.
    protected int width; // full image width
    protected boolean hasGlobalTable;
    protected int globalTableSize;
    protected int bgIndex;
    protected int bgColor;
    protected int pixelAspect;

    protected int loopCount = 1; // iterations; 0 = repeat forever

    /**
     * Returns the next byte as 0 to 255, -1 at end of stream, or 0 with a format error when
     * reading throws. Callers that check for negative sizes or unknown block codes turn the -1
     * into an error.
     */
    protected int readByte() {
        // Read byte from input source.
        int curByte = 0;
        try {
            curByte = input.read();
        }
        catch (Exception e) {
            status = STATUS_FORMAT_ERROR;
        }
        return curByte;
    }

    protected int blockSize = 0; // block size
    protected byte[] block = new byte[256]; // current data block

    /**
     * Reads one length-prefixed sub-block of 0 to 255 bytes into block and returns how many bytes
     * arrived. A zero length byte or end of stream returns 0, which callers treat as the end of a
     * block chain. The loop is needed because InputStream.read may deliver fewer bytes than asked
     * for.
     */
    protected int readBlock() {
        // Read next variable length block from input.
        blockSize = readByte();
        int n = 0;
        if (blockSize > 0) {
            // Read all bytes in the block, even if an error was flagged.
            try {
                int count = 0;
                while (n < blockSize) {
                    count = input.read(block, n, blockSize - n);
                    if (count == -1)
                        break;
                    n += count;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if (n < blockSize)
                status = STATUS_FORMAT_ERROR;
        }
        return n;
    }

    protected int[] readColorTable(int ncolors) {
        // Returns an ncolors-sized color table read from the stream, or null
        // if an error was encountered.
        int nbytes = 3 * ncolors;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            while (n < nbytes) {
                int count = input.read(c, n, nbytes - n);
                if (count == -1)
                    break;
                n += count;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            status = STATUS_FORMAT_ERROR;
        }
        else {
            // Each colour is three bytes R, G, B packed into an opaque ARGB int, e.g. 0x12, 0x34,
            // 0x56 becomes 0xFF123456. The table always has 256 entries so any pixel byte can
            // index it. Entries past ncolors stay 0, which composeFrame treats as transparent.
            tab = new int[256]; // color table, set the length is 256
            int i = 0;
            int j = 0;
            int alpha = 0xFF;
            int j1 = 0;
            int j2 = 0;
            int j3 = 0;
            while (i < ncolors) {
                int r = 0xFF;
                int g = 0xFF;
                int b = 0xFF;
                j1 = ((int) c[j++]);
                j2 = ((int) c[j++]);
                j3 = ((int) c[j++]);
                r = j1 & 0xFF;
                g = j2 & 0xFF;
                b = j3 & 0xFF;
                tab[i++] = (alpha << 24) | (r << 16) | (g << 8) | b;
            }
        }
        return tab;
    }

    protected void readContents() {
        // Read GIF file content blocks.
        boolean done = false;
        while (!(done || hasError())) {
            // At end of stream this is -1, which falls to the default case and ends the loop with
            // a format error.
            int code = readByte();
            switch (code) {
                case 0x21: // Extension
                    code = readByte();
                    switch (code) {
                        case 0xf9: // Graphics Control Extension
                            readGraphicControl();
                            break;
                        case 0xff: // Application Extension
                            readBlock();
                            String s1 = "";
                            // The application identifier is the first 11 bytes of the first
                            // sub-block; only the looping extension is parsed, and other
                            // application data is skipped.
                            for (int i = 0; i < 11; i++) {
                                s1 = s1 + (char) block[i];
                            }
                            if (s1.equals("NETSCAPE2.0")) {
                                readNetscapeExtension();
                            }
                            else
                                skipBlock();
                            break;
                        case 0xfe: // comment extension
                            skipBlock();
                            break;
                        case 0x01: // plain text extension
                            skipBlock();
                            break;
                        default: // uninterested extension
                            skipBlock();
                            break;
                    }
                    break;
                case 0x2c: // Image separator
                    readImage();
                    break;
                case 0x3b: // Terminator
                    done = true;
                    break;
                default:
                    status = STATUS_FORMAT_ERROR;
                    break;
            }
        }
    }

    protected int disposal = 0; // Disposal

    protected boolean hasTransparency = false; // use transparent color
    protected int delay = 0; // delay in milliseconds
    protected int transparentIndex; // Transparent color index
    /**
     * Stores settings for the next image only: disposal from bits 2 to 4 of the packed byte,
     * transparency from bit 0, and the delay in hundredths of a second turned into milliseconds (5
     * becomes 50). saveFrameState clears them after that image.
     */
    protected void readGraphicControl() {
        // Read Graphics Control extension
        readByte(); // Block size
        int packed = readByte(); // Packed fields
        disposal = (packed & 0x1c) >> 2;
        if (disposal == 0) {
            disposal = 1; // elect to keep old image if discretionary
        }
        hasTransparency = (packed & 1) != 0;
        delay = readShort() * 10; // Delay in milliseconds
        transparentIndex = readByte(); // Transparent color index
        readByte(); // Block terminator
    }

    /**
     * Checks only that the 6-byte signature starts with GIF; the background colour is taken only
     * when bgIndex falls inside the table.
     */
    protected void readHeader()
    {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id += (char) readByte();
        }
        if (!id.startsWith("GIF")) {
            status = GifDecoder.STATUS_FORMAT_ERROR;
            return;
        }
        readLogicalScreen();
        if (hasGlobalTable && !hasError()) {
            // Read global color table.
            globalColorTable = readColorTable(globalTableSize);
            if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length) {
                bgColor = globalColorTable[bgIndex];
            }
        }
    }

    protected int localColorTable[];
    /**
     * Parses one image descriptor: position and size, then the packed byte's local-table flag (bit
     * 7), interlace flag (bit 6) and table size. The active table's transparent entry is set to 0
     * only for this image's decode and compose, then restored, because the global table is shared
     * by later frames.
     */
    protected void readImage() {
        imageX = readShort(); // (sub)image position & size
        imageY = readShort();
        imageWidth = readShort();
        imageHeight = readShort();
        if (imageX < 0 || imageY < 0 || imageWidth < 0 || imageHeight < 0
                || (long) imageWidth * imageHeight > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
            return;
        }

        int packed = readByte();
        hasLocalTable = (packed & 0x80) != 0; // 1 - local color table
        // Size bits n give 2^(n+1) entries: 0 gives 2, 7 gives 256.
        localTableSize = (int) Math.pow(2, (packed & 0x07) + 1);
        interlace = (packed & 0x40) != 0;
        if (hasLocalTable) { // read table
            localColorTable = readColorTable(localTableSize);
            // make local table active
            activeColorTable = localColorTable;
        }
        else {
            activeColorTable = globalColorTable; // make global table active
            // With the global table, a background index equal to the transparent index makes the
            // background colour 0, which a following disposal-2 frame uses for clearing.
            if (bgIndex == transparentIndex) {
                bgColor = 0;
            }
        }
        if (activeColorTable == null) {
            status = STATUS_FORMAT_ERROR;
        }
        if (hasError()) {
            return;
        }
        boolean transparentInRange = transparentIndex >= 0 && transparentIndex < activeColorTable.length;
        int save = 0;
        if (hasTransparency && transparentInRange) {
            save = activeColorTable[transparentIndex];
            activeColorTable[transparentIndex] = 0; // set transparent color if specified
        }
        decodeLzw();
        // Consumes any sub-blocks left up to the terminator, since decoding can stop early.
        skipBlock(); // skip any extra data.
        if (hasError()) {
            return;
        }

        // Counted before composeFrame, which relies on frameCount including this image for
        // disposal 3.
        frameCount++;
        currentImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        composeFrame(); // update image
        frames.addElement(new GifFrame(currentImage, delay));

        if (hasTransparency && transparentInRange) {
            activeColorTable[transparentIndex] = save; // restore
        }
        saveFrameState(); // save pre state.

    }

    protected void readLogicalScreen() {
        width = readShort();
        height = readShort();
        int packed = readByte();
        hasGlobalTable = (packed & 0x80) != 0; // 1 : global color table flag
        // Low three bits n give 2 << n entries: 0 gives 2, 7 gives 256.
        globalTableSize = 2 << (packed & 0x07);

        // 1..3 : color resolution
        // 4 : sort flag
        // 5..7 : global color table size
        bgIndex = readByte(); // background color index
        pixelAspect = readByte();
        // Rejects a zero size, a -1 from end of stream, and any area beyond int range.
        if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
            status = STATUS_FORMAT_ERROR;
        }
    }

    /**
     * Loops over sub-blocks until the zero-length terminator. A sub-block whose first byte is 1
     * carries the loop count as a little-endian 16-bit value, e.g. bytes 0x03 0x00 give 3.
     */
    protected void readNetscapeExtension()
    {
        do
        {
            readBlock();
            if (block[0] == 1)
            {
                int b1 = ((int)block[1]) & 0xff;
                int b2 = ((int)block[2]) & 0xff;
                loopCount = (b2 << 8) | b1;
            }
        }
        while ((blockSize > 0) && !hasError());
    }

    /**
     * Little-endian, low byte first: 0x10 then 0x01 gives 272. At end of stream both reads are -1
     * and the result is -1.
     */
    protected int readShort() {
        return readByte() | (readByte() << 8);
    }

    /**
     * Position, size, disposal, background and bitmap of the image just composed, used by
     * composeFrame for the next image.
     */
    protected int prevX;
    protected int prevY;
    protected int prevWidth;
    protected int prevHeight;
    protected int previousDisposal = 0;
    protected int previousBgColor;
    protected Bitmap previousImage;
    /**
     * Must run after each composed frame. It records this frame for the next composeFrame and
     * clears the graphic control values, so an image without its own control extension gets no
     * delay, no transparency and disposal 0.
     */
    protected void saveFrameState() {
        previousDisposal = disposal;
        prevX = imageX;
        prevY = imageY;
        prevWidth = imageWidth;
        prevHeight = imageHeight;
        previousImage = currentImage;
        previousBgColor = bgColor;

        disposal = 0;
        hasTransparency = false;
        delay = 0;
        localColorTable = null;
    }

    /**
     * Discards sub-blocks until a zero-length one, end of stream, or an error.
     */
    protected void skipBlock() {
        do {
            readBlock();
        }
        while ((blockSize > 0) && !hasError());
    }

    /**
     * Max decoder pixel stack size.
     */
    protected final static int MAX_STACK_SIZE = 4096;

    /**
     * Marks that there is no previous code, as right after the start or a clear code.
     */
    protected final static int BAD_CODE = -1;
}
