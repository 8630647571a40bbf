/*
 * The constructor places its five map references into one array in parameter order, from
 * class2ContextualFactory at index 0 to polyBase2DefaultDeserializerProvider at index 4, and keeps
 * the flag beside it. Both fields are private and final, so they are fixed at construction.
 */
package w4;

import java.util.Map;

/**
 * A serializers module that holds five lookup maps and a flag as given; EmptySerializersModule
 * builds the empty one.
 */
public class SerialModuleImpl extends SerializersModule {
    /**
     * Declared with the raw Map type, so the entries get no generic type checks.
     */
    private final Map[] maps;
    private final boolean hasInterfaceContextualSerializers;

    public SerialModuleImpl(Map class2ContextualFactory, Map polyBase2Serializers, Map polyBase2DefaultSerializerProvider,
            Map polyBase2NamedSerializers, Map polyBase2DefaultDeserializerProvider, boolean hasInterfaceContextualSerializers) {
        this.maps = new Map[] {class2ContextualFactory, polyBase2Serializers, polyBase2DefaultSerializerProvider,
                polyBase2NamedSerializers, polyBase2DefaultDeserializerProvider};
        this.hasInterfaceContextualSerializers = hasInterfaceContextualSerializers;
    }
}
