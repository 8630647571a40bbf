/*
 * Static entry point for getting an empty SerializersModule; it keeps no state of its own.
 */
package w4;

public abstract class SerializersModules {

    /**
     * Returns the single instance held by EmptySerializersModule, so every call returns the same
     * object.
     */
    public static final SerializersModule empty() {
        return EmptySerializersModule.get();
    }
}
