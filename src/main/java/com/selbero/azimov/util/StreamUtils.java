/*
 * Reads and copies streams. copy moves bytes through an 8 KB buffer, readBytes collects them in
 * memory through copy, and readStream and readString decode them as UTF-8. No method closes the
 * streams it is given.
 */
package com.selbero.azimov.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reading and copying streams
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copy everything from in to out
     *
     * @return the number of bytes copied
     */
    public static long copy(final OutputStream out, final InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        // Counted as a long, so the total does not overflow past 2 GB.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        // Flushes, so buffered output reaches its target before the count is returned.
        out.flush();
        return total;
    }

    public static byte[] readBytes(final InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(out, in);
        return out.toByteArray();
    }

    /**
     * The stream's text, or null when it cannot be read
     */
    public static String readString(final InputStream in) {
        // Only an IOException becomes null; the whole stream is still read into memory first.
        try {
            return readStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readStream(final InputStream in) throws IOException {
        return new String(readBytes(in), StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(final String s) {
        // Trimmed, so a string of whitespace such as "  " counts as empty.
        return s == null || s.trim().length() == 0;
    }
}
