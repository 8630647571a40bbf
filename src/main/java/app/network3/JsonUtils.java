/*
 * Shares one lazily created Gson instance and wraps its conversions. The Safe variants catch any
 * exception, print its stack trace and return null.
 */
package app.network3;

import com.google.gson.Gson;

/**
 * Utilities to maintain one Gson instance throughout the project.
 */
public abstract class JsonUtils {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T fromJsonSafe(String json, Class<T> typeOfT) {
        T retVal = null;
        try {
            // This cast is unchecked because fromJson returns Object.
            retVal = (T) fromJson(json, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

    public static Object fromJson(String json, Class typeOfT) {
        // Unlike fromJsonSafe, parse errors propagate to the caller.
        return getGson().fromJson(json, typeOfT);
    }

    public static String toJsonSafe(Object obj) {
        String retVal = null;
        try {
            retVal = getGson().toJson(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retVal;
    }

}
