package app.serialization;

/**
 * The adapter type that SerializationConfig hands out. No members are called on it.
 */
public interface TypeAdapter {
}
