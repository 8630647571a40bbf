/*
 * Uses the same layout and probing as AbstractOrderedMap without the value array, and reuses its
 * tableSize and LOAD_FACTOR, so a new set has 64 slots and doubles when size reaches 51. add,
 * contains and remove share locateKey. remove moves later keys of the probe run back into the gap,
 * so lookups may still stop at the first null slot.
 */
package app.collections;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A hash set of objects, with open addressing and linear probing in power of two tables. Keys must
 * not be null. Subclasses keep the order and hand out the first key, the joined keys and iterators.
 */
public abstract class AbstractOrderedSet {
	public int size;
	Object[] keyTable;
	int threshold;
	int mask;
	int shift;

	public AbstractOrderedSet () {
		allocate(AbstractOrderedMap.tableSize(51));
	}

	private void allocate (int tableLength) {
		threshold = (int)(tableLength * AbstractOrderedMap.LOAD_FACTOR);
		mask = tableLength - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keyTable = new Object[tableLength];
	}

	int place (Object key) {
		return (int)(key.hashCode() * 0x9E3779B97F4A7C15L >>> shift);
	}

	/** Returns the key's slot, or -(slot + 1) for the free slot where it would go. */
	int locateKey (Object key) {
		if (key == null) throw new IllegalArgumentException("key cannot be null.");
		Object[] keyTable = this.keyTable;
		for (int i = place(key);; i = (i + 1) & mask) {
			Object other = keyTable[i];
			if (other == null) return -(i + 1);
			if (other.equals(key)) return i;
		}
	}

	/** Returns true if the key was not already in the set. The table doubles once size reaches the threshold. */
	public boolean add (Object key) {
		int i = locateKey(key);
		// A duplicate add changes nothing and returns false.
		if (i >= 0) return false;
		keyTable[-(i + 1)] = key;
		if (++size >= threshold) resize(keyTable.length << 1);
		return true;
	}

	public boolean contains (Object key) {
		return locateKey(key) >= 0;
	}

	/** Returns true if the key was in the set. Later keys of the same probe run move back into the gap. */
	public boolean remove (Object key) {
		int i = locateKey(key);
		if (i < 0) return false;
		Object[] keyTable = this.keyTable;
		int mask = this.mask, next = (i + 1) & mask;
		while ((key = keyTable[next]) != null) {
			int placement = place(key);
			// Same home-distance test as AbstractOrderedMap.remove, applied to the key array
			// alone.
			if ((next - placement & mask) > (i - placement & mask)) {
				keyTable[i] = key;
				i = next;
			}
			next = (next + 1) & mask;
		}
		keyTable[i] = null;
		size--;
		return true;
	}

	public void clear () {
		if (size == 0) return;
		size = 0;
		Arrays.fill(keyTable, null);
	}

	/** Grows the table so that additionalCapacity more keys fit without a resize. */
	public void ensureCapacity (int additionalCapacity) {
		// For example, size 40 plus 20 more gives tableSize(60) = 128, so a 64-slot table is
		// rehashed once now rather than during later adds.
		int tableSize = AbstractOrderedMap.tableSize(size + additionalCapacity);
		if (keyTable.length < tableSize) resize(tableSize);
	}

	/** Rehashes every key into a table of newSize slots, a power of two. */
	public void resize (int newSize) {
		Object[] oldKeys = keyTable;
		allocate(newSize);
		for (Object key : oldKeys) {
			if (key == null) continue;
			int slot = place(key);
			while (keyTable[slot] != null)
				slot = (slot + 1) & mask;
			keyTable[slot] = key;
		}
	}

	public abstract Object first ();

	public abstract String join (String separator);

	public abstract SetIteratorBase iterator ();

	static public abstract class SetIteratorBase implements Iterator<Object> {
		public final AbstractOrderedSet set;
		public boolean hasNext;
		int nextIndex;
		/** next() throws while this is false: the getter clears it when it hands out the other cached iterator. */
		boolean inUse = true;

		/**
		 * reset() is abstract and called here, so a subclass's override runs before that
		 * subclass's own field initializers.
		 */
		public SetIteratorBase (AbstractOrderedSet set) {
			this.set = set;
			reset();
		}

		public abstract void reset ();

		@Override
		public boolean hasNext () {
			return hasNext;
		}
	}
}
