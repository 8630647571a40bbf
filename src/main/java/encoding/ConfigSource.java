package encoding;

/**
 * Marker type with no members; app.serialization extends it.
 */
public interface ConfigSource {
}
