package com.selbero.azimov.util;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Parses a native NinePatch chunk: a flag byte, the counts of x divs, y divs
 * and colors (one byte each), two skipped ints, the padding (left, right,
 * top, bottom), one skipped int, and then the x divs, y divs and colors.
 * 
 * All padding values are defined by their pixel index, using zero-based counting.
 * 
 */
public class NinePatchChunk
{
    public int[] xDivs;
    public int[] yDivs;
    public int[] colors;

    public Rect padding = new Rect();

    /**
     * Reads each int over the ByteBuffer and places it in the provided array.
     * 
     * @param ints
     *            Array to populate
     * @param buffer
     *            Buffer to read from
     */
    private static void readInts(int[] ints, ByteBuffer buffer)
    {
        int len = ints.length;
        for (int i = 0; i < len; i++)
        {
            ints[i] = buffer.getInt();
        }
    }

    /**
     * Exception if the div count is zero or odd
     * 
     * @param divCount
     *            Div count to test
     */
    private static void validateDivisionCount(int divCount)
    {
        // Divs come in start/end pairs, so the count must be even and non-zero; e.g. one stretch
        // region gives 2.
        if ((0 == divCount) || ((divCount & 1) != 0))
        {
            throw new RuntimeException("invalid nine-patch: " + divCount);
        }
    }

    /**
     * Reads the byte array and parses a NinePatchChunk object
     * 
     * @param chunk
     *            The native array chunk to read from
     * @return NinePatch data, or null if the first byte is zero
     */
    public static NinePatchChunk fromBytes(byte[] chunk)
    {
        // Ints are read in the device's native byte order.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());

        // A zero first byte means there is no chunk data, so null is returned.
        if (0 == buffer.get())
        {
            return null;
        }

        NinePatchChunk result = new NinePatchChunk();

        // The header is 1 flag byte, 3 count bytes, 8 skipped, 16 padding and 4 skipped, 32 bytes
        // in all. Then come 4 bytes per div and color; e.g. 2 x divs, 2 y divs and 9 colors need
        // 84 bytes.
        result.xDivs = new int[buffer.get()];
        result.yDivs = new int[buffer.get()];
        result.colors = new int[buffer.get()];

        // validate number of divs
        validateDivisionCount(result.xDivs.length);
        validateDivisionCount(result.yDivs.length);

        // skip 8 bytes
        buffer.getInt();
        buffer.getInt();

        result.padding.left = buffer.getInt();
        result.padding.right = buffer.getInt();
        result.padding.top = buffer.getInt();
        result.padding.bottom = buffer.getInt();

        // skip 4 bytes
        buffer.getInt();

        // Order matters: x divs, then y divs, then colors, each read with getInt. A chunk that is
        // too short throws BufferUnderflowException.
        readInts(result.xDivs, buffer);
        readInts(result.yDivs, buffer);
        readInts(result.colors, buffer);

        return result;
    }

}
