package app.serialization;

/**
 * The registry type that SerializationSource hands out as its default. No members are called on it.
 */
public interface TypeAdapterRegistry {
}
