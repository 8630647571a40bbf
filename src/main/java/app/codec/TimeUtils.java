/*
 * Provides static time and sentinel helpers: toMillis turns calendar fields into epoch
 * milliseconds in the default time zone, and two getters return a shared -1 sentinel and a shared
 * empty byte array.
 */
package app.codec;

import java.util.Calendar;
import java.util.GregorianCalendar;

public abstract class TimeUtils {
    private final static int INVALID_VALUE;
    private final static byte[] EMPTY_BYTES;

    static {
        INVALID_VALUE = -1;
        EMPTY_BYTES = new byte[0];
    }

    public final static long toMillis(final int year, final int month, final int day, final int hr, final int min, final int sec) {
        Calendar calendar = new GregorianCalendar();
        // Clears the current time's milliseconds, which the new calendar starts with, because the
        // six-field set below leaves that field untouched.
        calendar.set(Calendar.MILLISECOND, 0);
        // Month is 1-based here and becomes Calendar's 0-based month; the default lenient calendar
        // rolls over out-of-range values, so month 13 becomes January of the next year.
        calendar.set(year, (month - 1), day, hr, min, sec);
        return calendar.getTime().getTime();
    }

    public final static int getInvalidValue() {
        return INVALID_VALUE;
    }

    /**
     * Each call returns the same zero-length array instance.
     */
    public final static byte[] getEmptyBytes() {
        return EMPTY_BYTES;
    }
}
