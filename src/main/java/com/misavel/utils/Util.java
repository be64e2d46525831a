package com.misavel.utils;

public class Util {
    /**
     * saveInputsData and restoreInputsData both open this file, so renaming it loses the saved
     * inputs.
     */
    public static final String SHARED_PREFERENCES_NAME = "com.misavel.preferences";

    /**
     * Two uppercase hex digits per byte, with no separator: {0x48, 0x0A} gives "480A".
     */
    public static String fromByteArrayToHexString(final byte[] bytes) {
        final StringBuilder result = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            // A negative byte is formatted unsigned, so it still gives two digits: (byte) 0xFF
            // gives "FF".
            result.append(String.format("%02X", b));
        }
        return result.toString();
    }

    /**
     * The bytes of a string of hex digit pairs, in either case: "480a" gives {0x48, 0x0A}.
     *
     * @throws IllegalArgumentException on an odd length or a character that is not a hex digit
     */
    public static byte[] fromHexStringToByteArray(final String hex) {
        // An empty string passes and yields an empty array.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + hex);
        }
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length(); i++) {
            final int digit = "0123456789abcdef".indexOf(Character.toLowerCase(hex.charAt(i)));
            if (digit < 0) {
                throw new IllegalArgumentException("Not a hex digit at " + i + ": " + hex);
            }
            // Each digit goes below the previous one. For "4a": 0x04 first, then 0x04 << 4 | 0xA =
            // 0x4A. The cast keeps one byte.
            bytes[i / 2] = (byte) (bytes[i / 2] << 4 | digit);
        }
        return bytes;
    }
}
