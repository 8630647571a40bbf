/*
 * Combines AdapterSource and ConfigSource, and adds a getter for the default TypeAdapterRegistry.
 */
package app.serialization;

import encoding.AdapterSource;
import encoding.ConfigSource;

public interface SerializationSource extends AdapterSource, ConfigSource {

    TypeAdapterRegistry getDefaultAdapter();
}
