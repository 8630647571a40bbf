/*
 * Builds IDs from the current time in milliseconds, written in base 64 by encode using an alphabet
 * of digits, letters, '-' and '_'. generateId returns the bare timestamp the first time it sees a
 * millisecond and appends a counter for repeats within that millisecond. The counter and last
 * timestamp are static state shared by all callers.
 */
package app.ids;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class UniqueIds {
    private static char[] digits = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_".toCharArray();
    private static int base = UniqueIds.digits.length;
    private static int counter = 0;
    private static String lastTimestamp;
    private static Map digitValues;

    public static String encode(long value) {
        int remainder;
        StringBuilder result = new StringBuilder();
        do {
            // The do-while emits at least one digit, so 0 encodes as "0"; for example, 100 gives
            // remainder 36 ('a') and then 1, producing "1a".
            remainder = (int)(value % UniqueIds.base);
            result.insert(0, UniqueIds.digits[remainder]);
            value /= UniqueIds.base;
        }
        while (value > 0L);

        return result.toString();
    }

    public static String generateId() {
        String s = UniqueIds.encode(new Date().getTime());
        if (!s.equals(UniqueIds.lastTimestamp)) {
            UniqueIds.counter = 0;
            UniqueIds.lastTimestamp = s;
            return s;
        }
        // Repeat calls within one millisecond get the suffixes .0, .1, .2 and so on, with the
        // counter itself encoded in base 64.
        return s + '.' + UniqueIds.encode(UniqueIds.counter++);
    }

    static {
        UniqueIds.counter = 0;
        // The field initializers above run first, so digits and base are already set when this
        // block fills the symbol-to-value map.
        UniqueIds.digitValues = new HashMap(UniqueIds.base);
        int i = 0;
        while (i < UniqueIds.base) {
            UniqueIds.digitValues.put(Character.valueOf(UniqueIds.digits[i]), Integer.valueOf(i));
            ++i;
        }
    }
}
