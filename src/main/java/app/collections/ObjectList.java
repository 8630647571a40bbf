/*
 * Elements live in elements[0..size), and removals null out the freed slot at size so removed
 * objects are not held. ordered decides how removeAt closes the gap: shifting the tail left keeps
 * order, while copying the last element in takes constant time.
 */
package app.collections;

import java.util.Arrays;

/** A resizable array of objects. An unordered list fills a removed slot with its last element. */
public class ObjectList {
	public Object[] elements;
	public int size;
	public boolean ordered;

	public ObjectList () {
		this(true, 16);
	}

	public ObjectList (boolean ordered, int capacity) {
		this.ordered = ordered;
		elements = new Object[capacity];
	}

	public void add (Object value) {
		// Grows by 1.75 times, to at least 8: a full 16-slot array becomes 28, and a list built
		// with capacity 0 gets 8 slots on its first add.
		if (size == elements.length) elements = Arrays.copyOf(elements, Math.max(8, (int)(size * 1.75f)));
		elements[size++] = value;
	}

	public Object get (int index) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		return elements[index];
	}

	/** Removes the first occurrence, compared with == when identity is true, else with equals. */
	public boolean remove (Object value, boolean identity) {
		for (int i = 0; i < size; i++) {
			Object e = elements[i];
			// With identity false, a null value matches a null element instead of calling equals
			// on null.
			if (identity ? e == value : (value == null ? e == null : value.equals(e))) {
				removeAt(i);
				return true;
			}
		}
		return false;
	}

	public Object removeAt (int index) {
		if (index >= size) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + size);
		Object value = elements[index];
		size--;
		if (ordered)
			System.arraycopy(elements, index + 1, elements, index, size - index);
		else
			elements[index] = elements[size];
		elements[size] = null;
		return value;
	}

	public Object pop () {
		if (size == 0) throw new IllegalStateException("Array is empty.");
		Object value = elements[--size];
		elements[size] = null;
		return value;
	}

	public Object first () {
		if (size == 0) throw new IllegalStateException("Array is empty.");
		return elements[0];
	}

	public void clear () {
		Arrays.fill(elements, 0, size, null);
		size = 0;
	}

	/** Grows the backing array so that additionalCapacity more elements fit without growing again. */
	public void ensureCapacity (int additionalCapacity) {
		int needed = size + additionalCapacity;
		// Grows to exactly size + additionalCapacity rather than by the 1.75 factor, and does
		// nothing when that already fits.
		if (needed > elements.length) elements = Arrays.copyOf(elements, Math.max(8, needed));
	}

	public String join (String separator) {
		StringBuilder buffer = new StringBuilder(32);
		for (int i = 0; i < size; i++) {
			if (i > 0) buffer.append(separator);
			// Elements go through StringBuilder.append(Object), so null elements appear as "null".
			buffer.append(elements[i]);
		}
		return buffer.toString();
	}
}
