/*
 * Keeps map entries in insertion order by recording each newly added key in an ObjectList
 * alongside the hash tables inherited from AbstractOrderedMap. put appends only keys that were not
 * present, while remove and clear update the list before the tables. The entry and value iterators
 * and toString walk the list by index and look each value up through get. Unless Debug.enabled is
 * set, the iterator methods hand out two cached iterators in turn.
 */
package app.collections;

import java.util.NoSuchElementException;

/** A map that keeps its keys in insertion order, backed by an {@link ObjectList} of the keys. */
public class OrderedMap extends AbstractOrderedMap {
	/**
	 * Keys in the order they were first put. Replacing a value leaves the key's position
	 * unchanged. put, remove, removeAt and clear keep this list in step with the tables.
	 */
	final ObjectList order = new ObjectList();

	/** Returns an iterator for the entries in the map. Use the {@link EntryIterator} constructor for nested or multithreaded iteration. */
	@Override
	public EntryIteratorBase entryIterator () {
		// With debugging on, a new iterator is built on every call instead of being taken from the
		// cache.
		if (Debug.enabled)
			return new EntryIterator(this);
		// Two cached iterators are handed out in turn; handing out one takes the other out of use,
		// so only the most recently requested can be used.
		if (entryIteratorCache == null) {
			entryIteratorCache = new EntryIterator(this);
			entryIteratorCache2 = new EntryIterator(this);
		}
		// Example: the first call returns cache 1. A second call while cache 1 is marked in use
		// returns cache 2 and clears cache 1's flag, so a later next on cache 1 throws
		// NestedIteratorException. A third call then returns cache 1 again and takes cache 2 out
		// of use.
		if (!entryIteratorCache.inUse) {
			entryIteratorCache.reset();
			entryIteratorCache.inUse = true;
			entryIteratorCache2.inUse = false;
			return entryIteratorCache;
		}
		entryIteratorCache2.reset();
		entryIteratorCache2.inUse = true;
		entryIteratorCache.inUse = false;
		return entryIteratorCache2;
	}
	
	
	static public class EntryIterator extends EntryIteratorBase {
		private ObjectList keys;
		
		public EntryIterator (OrderedMap map) {
			super(map);
			// Shares the map's order list, so removals through the map shift the indexes this
			// iterator walks.
			keys = map.order;
		}

		@Override
		public void reset () {
			// A lastIndex of -1 means remove is refused until next has returned an entry.
			lastIndex = -1;
			nextIndex = 0;
			hasNext = map.size > 0;
		}
		
		@Override
		public Entry next () {
			if (!hasNext) throw new NoSuchElementException();
			if (!inUse) throw new NestedIteratorException("#iterator() cannot be used nested.");
			int i = nextIndex;
			// Reuses one Entry object, so the following next call overwrites an entry already
			// returned. The value is looked up by key, not read from a table slot.
			entry.key = keys.get(i);
			entry.value = map.get(entry.key);
			lastIndex = nextIndex;
			// Example: with size 3, returning index 2 makes nextIndex 3 and hasNext false.
			hasNext = (++nextIndex < map.size);
			return entry;
		}
		
		@Override
		public void remove () {
			if (lastIndex < 0) throw new IllegalStateException("next must be called before remove.");
			// map.remove also drops the key from the order list, which shifts later keys down one
			// place. nextIndex is stepped back so that it lands on the key that followed the
			// removed one.
			map.remove(entry.key);
			nextIndex--;
			lastIndex = -1;
		}
	}

	@Override
	public void clear () {
		order.clear();
		super.clear();
	}

	@Override
	public EntryIteratorBase iterator () {
		return entryIterator();
	}
	
	@Override
	public ValueIteratorBase valueIterator () {
		if (Debug.enabled)
			return new ValueIterator(this);
		if (valueIteratorCache == null) {
			valueIteratorCache = new ValueIterator(this);
			valueIteratorCache2 = new ValueIterator(this);
		}
		if (!valueIteratorCache.inUse) {
			valueIteratorCache.reset();
			valueIteratorCache.inUse = true;
			valueIteratorCache2.inUse = false;
			return valueIteratorCache;
		}
		valueIteratorCache2.reset();
		valueIteratorCache2.inUse = true;
		valueIteratorCache.inUse = false;
		return valueIteratorCache2;
	}

	static public class ValueIterator extends ValueIteratorBase {
		private ObjectList keys;

		public ValueIterator(OrderedMap map) {
			super(map);
			keys = map.order;
		}

		@Override
		public void reset () {
			lastIndex = -1;
			nextIndex = 0;
			hasNext = map.size > 0;
		}

		@Override
		public Object next () {
			if (!hasNext) throw new NoSuchElementException();
			if (!inUse) throw new NestedIteratorException("#iterator() cannot be used nested.");
			// Values come from looking up each ordered key, not from the value table.
			Object key = keys.get(nextIndex);
			lastIndex = nextIndex;
			hasNext = (++nextIndex < map.size);
			return map.get(key);
		}

		@Override
		public void remove () {
			if (lastIndex < 0) throw new IllegalStateException("next must be called before remove.");
			((OrderedMap)map).removeAt(lastIndex);
			// removeAt takes the key out of the list by position, so the following key now sits at
			// lastIndex. Resuming there visits it.
			nextIndex = lastIndex;
			lastIndex = -1;
		}
	}

	@Override
	public Object put (Object key, Object value) {
		// locateKey returns the slot of an existing key, or -(slot + 1) for the empty slot where
		// the key would go. For example, -5 means slot 4.
		int index = locateKey(key);
		// An existing key keeps its place in the order list. Only its value changes, and the old
		// value is returned.
		if (index >= 0) {
			Object[] valueTable = this.valueTable;
			Object oldValue = valueTable[index];
			valueTable[index] = value;
			return oldValue;
		}
		index = -(index + 1);
		keyTable[index] = key;
		valueTable[index] = value;
		// Only new keys are appended, so the list reflects first insertion.
		order.add(key);
		// The table doubles once size reaches threshold. null is returned because there was no
		// previous value.
		if (++size >= threshold) resize(keyTable.length << 1);
		return null;
	}

	@Override
	public Object remove (Object key) {
		// The key leaves the order list before the tables.
		order.remove(key, false);
		return super.remove(key);
	}

	@Override
	protected String toString (String separator, boolean braces) {
		if (size == 0) return braces ? "{}" : "";
		StringBuilder buffer = new StringBuilder(32);
		if (braces) buffer.append('{');
		ObjectList keys = this.order;
		int n = keys.size;
		// Entries print in insertion order. A key or value that is the map itself prints as
		// (this), which avoids endless recursion.
		for (int i = 0; i < n; i++) {
			Object key = keys.get(i);
			if (i > 0) buffer.append(separator);
			buffer.append(key == this ? "(this)" : key);
			buffer.append('=');
			Object value = get(key);
			buffer.append(value == this ? "(this)" : value);
		}
		if (braces) buffer.append('}');
		return buffer.toString();
	}

	public Object removeAt (int index) {
		// Removes the key at that position in insertion order, then its table entry, and returns
		// what super.remove gives for that key.
		return super.remove(order.removeAt(index));
	}
}
