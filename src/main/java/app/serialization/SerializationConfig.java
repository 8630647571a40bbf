/*
 * Combines Serializable2 and TypeRegistry, and adds a getter for a TypeAdapter.
 */
package app.serialization;

import encoding.Serializable2;
import encoding.TypeRegistry;

public interface SerializationConfig extends Serializable2, TypeRegistry {
    TypeAdapter getTypeAdapter();
}
