/*
 * Converts one hexadecimal character to its value from 0 to 15 through hexValue, which delegates
 * to a private parser; any other character throws IllegalArgumentException.
 */
package app.codec;

public abstract class HexDigits {
    public HexDigits() {
    }

    private final static int parseHexDigit(final char c) {
        if ('0' <= c && c < ':') {
            return c - 48;
        }
        // Lowercase letters are shifted by 87, so 'c' (99) gives 12; uppercase letters are shifted
        // by 55 below, so 'C' (67) also gives 12.
        if ('a' <= c && c < 'g') {
            return c - 87;
        }
        // Reached only after the digit and lowercase checks fail, so anything outside 'A' to 'F',
        // such as 'g' or a space, is rejected here.
        if ('A' > c || c >= 'G') {
            throw new IllegalArgumentException("Unexpected hex digit: " + c);
        }
        return c - 55;
    }

    public final static int hexValue(final char c) {
        return HexDigits.parseHexDigit(c);
    }
}
