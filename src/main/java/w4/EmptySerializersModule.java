/*
 * Exposes one shared, empty SerializersModule, a SerialModuleImpl built from five empty Kotlin
 * maps and a false flag. The class is abstract and has only static members, so get() is the only
 * way to reach the module.
 */
package w4;

import kotlin.collections.MapsKt;

public abstract class EmptySerializersModule {
    /**
     * Built once when the class loads. get() always returns this same instance.
     */
    private static final SerializersModule INSTANCE = new SerialModuleImpl(
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            MapsKt.emptyMap(),
            false);

    public static final SerializersModule get() {
        return INSTANCE;
    }
}
