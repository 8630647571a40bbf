/*
 * Keys and values sit in two parallel arrays indexed by the same slot. put, get and remove all
 * start with locateKey, which returns either the key's slot or an encoded free slot. put fills
 * that slot and doubles the tables once size reaches threshold. remove shifts later keys of the
 * probe run back, so no empty slot ever sits inside a run. The iterators read keyTable and
 * valueTable live through their map reference.
 */
package app.collections;

import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A hash map from object keys to values, with open addressing and linear probing in power of two
 * tables. Keys must not be null. Iteration follows the table, so it has no set order.
 */
public class AbstractOrderedMap {
	static final float LOAD_FACTOR = 0.8f;

	public int size;
	Object[] keyTable;
	Object[] valueTable;
	int threshold;
	/**
	 * mask is length - 1, so (i + 1) & mask wraps from the last slot to slot 0. shift is 64 -
	 * log2(length), so place keeps exactly log2(length) top bits: a length of 64 gives mask 63 and
	 * shift 58.
	 */
	int mask;
	int shift;

	transient EntryIteratorBase entryIteratorCache, entryIteratorCache2;
	transient ValueIteratorBase valueIteratorCache, valueIteratorCache2;

	public AbstractOrderedMap () {
		// 64 slots with a threshold of 51, so the 51st distinct key doubles the tables to 128.
		allocate(tableSize(51));
	}

	/** The power of two table length that holds capacity keys below the load factor. */
	static int tableSize (int capacity) {
		// ceil(capacity / 0.8) is the smallest length that stays under the load factor, and
		// highestOneBit(needed - 1) << 1 rounds it up to a power of two. 51 gives 64, while 52
		// gives ceil(65) and so 128. The floor of 2 keeps the mask at least 1.
		int needed = Math.max(2, (int)Math.ceil(capacity / LOAD_FACTOR));
		return Integer.highestOneBit(needed - 1) << 1;
	}

	private void allocate (int tableLength) {
		threshold = (int)(tableLength * LOAD_FACTOR);
		mask = tableLength - 1;
		shift = Long.numberOfLeadingZeros(mask);
		keyTable = new Object[tableLength];
		valueTable = new Object[tableLength];
	}

	/** The slot where the key's probe starts: the upper bits of its hash times the golden ratio. */
	int place (Object key) {
		return (int)(key.hashCode() * 0x9E3779B97F4A7C15L >>> shift);
	}

	/** Returns the key's slot, or -(slot + 1) for the free slot where it would go. */
	int locateKey (Object key) {
		// null marks a free slot in keyTable, so a null key could be neither stored nor found.
		if (key == null) throw new IllegalArgumentException("key cannot be null.");
		Object[] keyTable = this.keyTable;
		// The loop always ends because put resizes before the table fills, so some slot is always
		// null.
		for (int i = place(key);; i = (i + 1) & mask) {
			Object other = keyTable[i];
			if (other == null) return -(i + 1);
			if (other.equals(key)) return i;
		}
	}

	/** Returns the old value for the key, or null if it was not in the map. */
	public Object put (Object key, Object value) {
		int i = locateKey(key);
		if (i >= 0) {
			Object oldValue = valueTable[i];
			valueTable[i] = value;
			return oldValue;
		}
		i = -(i + 1);
		keyTable[i] = key;
		valueTable[i] = value;
		if (++size >= threshold) resize(keyTable.length << 1);
		return null;
	}

	public Object get (Object key) {
		int i = locateKey(key);
		// A null result means either that the key is absent or that it was stored with a null
		// value.
		return i < 0 ? null : valueTable[i];
	}

	/** Returns the removed value, or null. Later keys of the same probe run move back into the gap. */
	public Object remove (Object key) {
		int i = locateKey(key);
		if (i < 0) return null;
		Object[] keyTable = this.keyTable, valueTable = this.valueTable;
		Object oldValue = valueTable[i];
		int mask = this.mask, next = (i + 1) & mask;
		while ((key = keyTable[next]) != null) {
			int placement = place(key);
			// Distances count from each key's home slot, modulo the length. If the key at next is
			// farther from home than the gap is, its probe passes the gap, so it moves back. With
			// mask 63 and a gap at 10, a key at 11 whose home is 10 gives 1 > 0 and moves. A key
			// at 11 whose home is 11 gives 0 > 63, which is false, and it stays.
			if ((next - placement & mask) > (i - placement & mask)) {
				keyTable[i] = key;
				valueTable[i] = valueTable[next];
				i = next;
			}
			next = (next + 1) & mask;
		}
		keyTable[i] = null;
		valueTable[i] = null;
		size--;
		return oldValue;
	}

	public void clear () {
		if (size == 0) return;
		size = 0;
		Arrays.fill(keyTable, null);
		Arrays.fill(valueTable, null);
	}

	/** Rehashes every entry into tables of newSize slots, a power of two. */
	protected void resize (int newSize) {
		// newSize must exceed size, or the probe loop below never finds a free slot. The keys are
		// already distinct, so no equals check is needed.
		Object[] oldKeys = keyTable, oldValues = valueTable;
		allocate(newSize);
		for (int i = 0; i < oldKeys.length; i++) {
			Object key = oldKeys[i];
			if (key == null) continue;
			int slot = place(key);
			while (keyTable[slot] != null)
				slot = (slot + 1) & mask;
			keyTable[slot] = key;
			valueTable[slot] = oldValues[i];
		}
	}

	@Override
	public String toString () {
		return toString(", ", true);
	}

	protected String toString (String separator, boolean braces) {
		StringBuilder buffer = new StringBuilder(32);
		if (braces) buffer.append('{');
		boolean first = true;
		for (int i = 0; i < keyTable.length; i++) {
			Object key = keyTable[i];
			if (key == null) continue;
			if (!first) buffer.append(separator);
			first = false;
			Object value = valueTable[i];
			// Writing "(this)" for the map itself avoids endless recursion through its own
			// toString.
			buffer.append(key == this ? "(this)" : key).append('=').append(value == this ? "(this)" : value);
		}
		if (braces) buffer.append('}');
		return buffer.toString();
	}

	public EntryIteratorBase entryIterator () {
		return new EntryIteratorBase(this);
	}

	public EntryIteratorBase iterator () {
		return entryIterator();
	}

	public ValueIteratorBase valueIterator () {
		return new ValueIteratorBase(this);
	}

	static public class Entry {
		public Object key;
		public Object value;

		@Override
		public String toString () {
			return key + "=" + value;
		}
	}

	/** Walks the table slots. Subclasses may walk another order by overriding reset, next and remove. */
	static abstract class MapIteratorBase implements Iterator<Object> {
		public final AbstractOrderedMap map;
		public boolean hasNext;
		int nextIndex, lastIndex;
		/** next() throws while this is false: the getter clears it when it hands out the other cached iterator. */
		boolean inUse = true;

		MapIteratorBase (AbstractOrderedMap map) {
			this.map = map;
			reset();
		}

		public void reset () {
			lastIndex = -1;
			// Starting at -1 lets the pre-increment in findNextIndex test slot 0 first.
			nextIndex = -1;
			findNextIndex();
		}

		void findNextIndex () {
			Object[] keyTable = map.keyTable;
			for (int n = keyTable.length; ++nextIndex < n;) {
				if (keyTable[nextIndex] != null) {
					hasNext = true;
					return;
				}
			}
			hasNext = false;
		}

		@Override
		public boolean hasNext () {
			return hasNext;
		}

		/** Returns the slot of the next entry and moves past it. */
		int advance () {
			if (!hasNext) throw new NoSuchElementException();
			if (!inUse) throw new NestedIteratorException("#iterator() cannot be used nested.");
			lastIndex = nextIndex;
			findNextIndex();
			return lastIndex;
		}

		@Override
		public void remove () {
			if (lastIndex < 0) throw new IllegalStateException("next must be called before remove.");
			map.remove(map.keyTable[lastIndex]);
			// a key of the same probe run may have moved into the freed slot: visit it again
			nextIndex = lastIndex - 1;
			lastIndex = -1;
			findNextIndex();
		}
	}

	static public class EntryIteratorBase extends MapIteratorBase {
		/**
		 * One Entry is reused: each next() overwrites its key and value, so a caller that keeps
		 * entries must copy them.
		 */
		public Entry entry = new Entry();

		public EntryIteratorBase (AbstractOrderedMap map) {
			super(map);
		}

		@Override
		public Entry next () {
			int i = advance();
			entry.key = map.keyTable[i];
			entry.value = map.valueTable[i];
			return entry;
		}
	}

	static public class ValueIteratorBase extends MapIteratorBase {
		public ValueIteratorBase (AbstractOrderedMap map) {
			super(map);
		}

		@Override
		public Object next () {
			return map.valueTable[advance()];
		}
	}
}
