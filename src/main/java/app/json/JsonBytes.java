/*
 * Checks whether a value, or anything nested inside it, is a byte array. It does a recursive
 * depth-first walk through JSONArray elements and JSONObject values and stops at the first byte[]
 * it finds. hasBytes is the public entry point.
 */
package app.json;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBytes {

    private static final Logger LOGGER = Logger.getLogger(JsonBytes.class.getName());


    /**
     * Strings, numbers, booleans and null all yield false. The recursion goes as deep as the
     * nesting of the input.
     */
    private static boolean containsBytes(Object value) {
        if (value == null) return false;

        if (value instanceof byte[]) {
            return true;
        }

        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0, size = array.length(); i < size; i++) {
                Object child = null;
                try {
                    // isNull covers JSONObject.NULL as well as a missing slot, and both become a
                    // plain null child.
                    child = array.isNull(i) ? null : array.get(i);
                } catch (JSONException ex) {
                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONArray", ex);
                    // A failed read ends the search at this level with false. A parent level
                    // treats that as "no bytes here" and moves on to its own next child.
                    return false;
                }

                if (containsBytes(child)) {
                    return true;
                }
            }
        } else if (value instanceof JSONObject) {
            JSONObject obj = (JSONObject) value;
            Iterator<String> keysIterator = obj.keys();
            while (keysIterator.hasNext()) {
                final String key = keysIterator.next();
                Object child = null;
                try {
                    child = obj.get(key);
                } catch (JSONException ex) {
                    LOGGER.log(Level.WARNING, "An error occured while retrieving data from JSONObject", ex);
                    return false;
                }

                if (containsBytes(child)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean hasBytes(Object object) {
        return containsBytes(object);
    }
}
