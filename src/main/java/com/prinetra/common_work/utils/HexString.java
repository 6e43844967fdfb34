package com.prinetra.common_work.utils;

/**
 * Conversions between bytes and hexadecimal text.
 */
public class HexString {
    private static final char[] DIGITS_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] DIGITS_UPPER = "0123456789ABCDEF".toCharArray();

    public static String encodeHexStr(byte[] data) {
        return encodeHexStr(data, true);
    }

    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        char[] digits = toLowerCase ? DIGITS_LOWER : DIGITS_UPPER;
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The & 0x0f drops the sign bits that >> copies in for negative bytes, so (byte) 0xA5
            // gives "a5", not a negative index.
            out[i * 2] = digits[(data[i] >> 4) & 0x0f];
            out[i * 2 + 1] = digits[data[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * Sum of len bytes from offset, kept to its low eight bits.
     */
    public static byte CheckSum(byte[] data, int offset, int len) {
        int sum = 0;
        for (int i = offset; i < offset + len; i++) {
            // Bytes add as signed values from -128 to 127, and the cast keeps the low eight bits.
            // Example: 0xFF + 0x02 = -1 + 2 = 1, so the result is 0x01.
            sum += data[i];
        }
        return (byte) sum;
    }

    public static String longToHexString(long value) {
        return Long.toHexString(value);
    }

    /**
     * Two hex digits per byte, either case; an odd length or a non-hex character throws
     * NumberFormatException.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex.length() % 2 != 0) {
            throw new NumberFormatException("odd length: " + hex);
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Two hex digits parse to 0..255, and the cast turns 128..255 into negative bytes:
            // "ff" gives -1.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
