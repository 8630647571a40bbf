// Stand-in for the Tapsell Plus ad SDK's log calls (the SDK is not served): writes to java.util.logging.
package ir.tapsell.plus;

import java.util.logging.Logger;

public final class t_2 {
    private t_2() {
    }

    /** Logs the message under the tag. The flag is not used here. */
    public static void i(boolean flag, String tag, String message) {
        Logger.getLogger(tag).fine(message);
    }
}
