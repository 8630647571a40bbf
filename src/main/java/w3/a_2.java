package w3;

/**
 * Marker interface with no members; w3.d and its nested a_2 extend it.
 */
public interface a_2 {
}
