package p4;

/**
 * The serializer type that w4.SerializersModuleCollector.polymorphic registers for a subtype. No
 * members are called on it.
 */
public interface KSerializer {
}
