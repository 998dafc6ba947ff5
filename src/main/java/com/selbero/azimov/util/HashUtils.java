package com.selbero.azimov.util;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility methods pertaining to crypto(graphy) and math.
 * 
 */
public class HashUtils
{

    public static final Random random = new Random();

    private static final java.lang.String HEX_CHARS = "0123456789abcdef";

    /**
     * Bin 2 Hex Converter. Takes an array of bytes and outputs a hex encoded
     * string.
     * 
     * @param bytes
     *            the byte array to convert
     * @return a string representing the bytes in their hex form.
     */
    public static String toHex(byte[] bytes)
    {
        // Two lowercase hex chars per byte, high nibble first; an empty array gives an empty
        // string.
        byte[] hexChars = new byte[bytes.length * 2];
        int v;
        int j = 0;
        for (int i = 0, l = bytes.length; i < l; i++)
        {
            v = bytes[i];
            // Masking with 0x0F drops the sign extension of negative bytes; e.g. byte -1 (0xFF)
            // yields 'f','f', and 0x0A yields '0','a'.
            hexChars[j++] = (byte) HEX_CHARS.charAt((v >> 4) & 0x0F);
            hexChars[j++] = (byte) HEX_CHARS.charAt(v & 0x0F);
        }
        return new String(hexChars);
    }

    /**
     * Calculates the SHA256 hash of the given input
     * 
     * @param str
     *            string to be hashed
     * @return hashed output (hex string)
     */
    public static String sha256Hex(String str)
    {
        return HashUtils.hashHex(str, "SHA-256");
    }

    /**
     * Calculates the SHA256 hash of the given input
     * 
     * @param bytes
     *            bytes to be hashed
     * @return hashed output
     */
    public static byte[] sha256(byte[] bytes)
    {
        return HashUtils.digest(bytes, "SHA-256");
    }

    /**
     * Calculates the MD5 hash of the given input.
     * 
     * @param str
     *            string to be hashed
     * @return hashed output (hex string)
     */
    @Deprecated
    public static String md5Hex(String str)
    {
        return HashUtils.hashHex(str, "MD5");
    }

    /**
     * Shared by sha256Hex and md5Hex.
     */
    public static String hashHex(String str, String algorithm)
    {
        // Null or empty input returns an empty string, not the digest of empty input.
        if (TextUtils.isEmpty(str))
            return "";
        // getBytes uses the platform default charset, so non-ASCII input hashes differently under
        // different charsets.
        return toHex(digest(str.getBytes(), algorithm));
    }

    /**
     * Calculates the hash of the given bytes with the given algorithm.
     * 
     * @param bytes
     *            bytes to be hashed
     * @param algorithm
     *            digest algorithm name
     * @return hashed output, empty if the input is empty or the algorithm is
     *         unavailable
     */
    public static byte[] digest(byte[] bytes, String algorithm)
    {
        // Empty input and an unavailable algorithm both return this empty array. bytes must not be
        // null.
        byte[] digest = new byte[] {};
        if (bytes.length < 1)
            return digest;

        try
        {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.reset();
            messageDigest.update(bytes);
            digest = messageDigest.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.debug("Math", algorithm, e);
        }
        return digest;
    }

    /**
     * Calculates the MD5 hash of the given file.
     * 
     * @param file
     *            file stream to be hashed
     * @return hashed output (hex string)
     */
    @Deprecated
    public static String md5File(FileInputStream file)
    {
        return HashUtils.hashFile(file, "MD5");
    }

    public static String hashFile(FileInputStream file, String algorithm)
    {
        return hashStream(file, algorithm);
    }

    /**
     * Calculates the hash of the given stream and closes it.
     * 
     * @param stream
     *            stream to be hashed
     * @param algorithm
     *            digest algorithm name
     * @return hashed output (hex string)
     */
    public static String hashStream(InputStream stream, String algorithm)
    {
        MessageDigest messageDigest = null;
        try
        {
            messageDigest = MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error("Math", algorithm, e);
        }

        byte[] buffer = new byte[1024];
        int read;
        // Reading through the DigestInputStream feeds every byte into messageDigest, so the loop
        // only drains the stream.
        DigestInputStream in = new DigestInputStream(stream, messageDigest);
        try
        {
            while ((read = in.read(buffer)) != -1)
            {
            }
        }
        catch (IOException e)
        {
            // After a read error, an empty string is returned, as when the algorithm is unavailable.
            Logger.error("Math", algorithm, e);
            return "";
        }
        finally
        {
            try
            {
                // The stream is always closed, including after a read error.
                in.close();
            }
            catch (IOException e)
            {
                Logger.error("Math", algorithm, e);
            }
        }
        return messageDigest != null ? toHex(messageDigest.digest()) : "";
    }

    /**
     * Helper method for parsing an integer out of what may be a null String.
     * 
     * @param s
     *            String which is expected to contain a valid integer
     * @param defaultVal
     *            default value to use if the provided string does not parse
     *            successfully
     * @return parsed value of s or defaultVal if parse fails
     */
    public static Integer parseIntegerOr(String s, Integer defaultVal)
    {
        // Null or unparseable input yields defaultVal, which may itself be null.
        Integer result = defaultVal;
        if (null != s)
        {
            try
            {
                // parseInt does not trim, so ' 42' falls back to the default.
                result = Integer.parseInt(s);
            }
            catch (NumberFormatException e)
            {
                // do nothing. We define that an non-parseable String value
                // should
                // result in the default value
            }
        }
        return result;
    }

    /**
     * Helper method for parsing an integer out of what may be a null String.
     * 
     * @param s
     *            String which is expected to contain a valid integer
     * @param defaultValue
     *            default value to use if the provided string does not parse
     *            successfully
     * @return parsed value of s or defaultValue if parse fails
     */
    public static int parseIntOr(String s, int defaultValue)
    {
        int result = null == s ? defaultValue : defaultValue;
        if (null != s)
        {
            try
            {
                result = Integer.parseInt(s);
            }
            catch (NumberFormatException e)
            {
                // do nothing. We define that an non-parseable String value
                // should
                // result in the default value
            }
        }
        return result;
    }

    /**
     * Helper method for parsing a double out of what may be a null String.
     * 
     * @param s
     *            String which is expected to contain a valid double
     * @param defaultVal
     *            default value to use if the provided string does not parse
     *            successfully
     * @return parsed value of s or defaultVal if parse fails
     */
    public static Double parseDoubleOr(String s, Double defaultVal)
    {
        Double result = defaultVal;
        if (null != s)
        {
            try
            {
                // Unlike the integer parsers, parseDouble trims whitespace, so ' 1.5 ' parses to
                // 1.5.
                result = Double.parseDouble(s);
            }
            catch (NumberFormatException e)
            {
                // do nothing. We define that an non-parseable String value
                // should
                // result in the default value
            }
        }
        return result;
    }

    /**
     * Helper method for parsing a long out of what may be a null String.
     * 
     * @param s
     *            String which is expected to contain a valid long
     * @param defaultVal
     *            default value to use if the provided string does not parse
     *            successfully
     * @return parsed value of s or defaultVal if parse fails
     */
    public static Long parseLongOr(String s, Long defaultVal)
    {
        Long result = defaultVal;
        if (null != s)
        {
            try
            {
                // Like parseInt, parseLong rejects surrounding whitespace.
                result = Long.parseLong(s);
            }
            catch (NumberFormatException e)
            {
                // do nothing. We define that an non-parseable String value
                // should
                // result in the default value
            }
        }
        return result;
    }

    /**
     * Creates a HMAC signature of the data passed through as a Hex string.
     * 
     * @param key
     *            - The HMAC key
     * @param data
     *            - The data to be Hashed
     * @param algorithm
     *            - The Mac algorithm name
     * @return String - Resulting hex HMAC hash
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public static String hmacHex(String key, String data, String algorithm) throws NoSuchAlgorithmException,
            InvalidKeyException
    {
        // Init HMAC
        Mac hmac = Mac.getInstance(algorithm);
        // Key and data bytes use the platform default charset. The key spec reuses the Mac's own
        // algorithm name.
        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), hmac.getAlgorithm());
        hmac.init(skeySpec);

        // Return as Hex Signature
        byte[] resultBytes = hmac.doFinal(data.getBytes());

        return toHex(resultBytes);
    }

    /**
     * Alternative syntax for using {@link Math#min(int, int)} and
     * {@link Math#max(int, int)}. E.g.,
     * <code>clampInt(value, min, max)
     * </code>
     */
    public static int clampInt(int value, int min, int max)
    {
        // When min > max the result is min; e.g. clampInt(15, 0, 10) is 10, and clampInt(5, 10, 0)
        // is 10.
        return Math.max(Math.min(value, max), min);
    }

    /**
     * Alternative syntax for using {@link Math#min(float, float)} and
     * {@link Math#max(float, float)}. E.g.,
     * <code>clampFloat(value, min, max)
     * </code>
     */
    public static float clampFloat(float value, float min, float max)
    {
        // A NaN value stays NaN.
        return Math.max(Math.min(value, max), min);
    }

}
