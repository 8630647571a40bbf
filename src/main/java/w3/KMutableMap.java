/*
 * Marker interfaces with no members: the map type and its nested Entry both only extend Kotlin's
 * KMappedMarker.
 */
package w3;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface KMutableMap extends KMappedMarker {

    public interface Entry extends KMappedMarker {
    }
}
