/*
 * Unchecked; thrown by AbstractOrderedMap's iterator advance when inUse is false.
 */
package app.collections;

/** Thrown when a cached iterator is used after it was handed out again. */
public class NestedIteratorException extends RuntimeException {
	public NestedIteratorException (String message) {
		super(message);
	}
}
