/*
 * Holds app-wide default settings in two static maps filled once when the class loads: flags maps
 * keys to on/off booleans, and defaults maps keys to string values.
 */
package com.evvodor.zalnovio.common;

import java.util.HashMap;
import java.util.Map;

public abstract class DefaultSettings{
    public final static Map flags = new HashMap<String,Boolean>();
    static {
    	flags.put("notification", false);
        flags.put("sound", true);
        flags.put("vibre", true);
        flags.put("chatstate", false);
        flags.put("noFlag", false);
        flags.put("notification_first", false);
    }
    public final static Map defaults = new HashMap<String,String>();
    static{
    	defaults.put("grade", "0");
    	defaults.put("last_message", "0");
        defaults.put("language", "ar" );
        // This block also adds four entries to flags rather than defaults; static blocks run in
        // source order, so flags already holds its first six keys.
        flags.put("chatSound", true);
        flags.put("menuchat", true);
        flags.put("menuEmoji", true);
        flags.put("freeChat", true);

        // These keys are present but mapped to null, so containsKey reports them while get returns
        // null.
        defaults.put("extraCA",null);
        defaults.put("extraApi", null);
        defaults.put("extraUrl", null);
    }
}
