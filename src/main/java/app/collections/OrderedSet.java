/*
 * Keeps set items in insertion order by appending each newly accepted item to an ObjectList next
 * to the inherited hash set. add, remove, removeAt and clear change both structures together.
 * equals, hashCode, first, join, toString and iteration read the list. Unless Debug.enabled is
 * set, iterator() hands out two cached OrderedSetIterator objects in turn, so only the most
 * recently handed out one may call next.
 */
package app.collections;

import java.util.NoSuchElementException;

/** A set that keeps its items in insertion order, backed by an {@link ObjectList} of the items. */
public class OrderedSet extends AbstractOrderedSet {
	/**
	 * Items in first-add order. An item is appended only when super.add reports it as new.
	 */
	final ObjectList order = new ObjectList();

	@Override
	public boolean add (Object key) {
		// Re-adding an item that is already present leaves the list untouched, so the item keeps
		// its original position.
		if (super.add(key)) {
			order.add(key);
			return true;
		}
		return false;
	}

	@Override
	public void resize (int newSize) {
		super.resize(newSize);
	}

	@Override
	public void ensureCapacity (int additionalCapacity) {
		super.ensureCapacity(additionalCapacity);
		// Reserves room for the same number of extra items in both the table and the list.
		order.ensureCapacity(additionalCapacity);
	}

	@Override
	public void clear () {
		order.clear();
		super.clear();
	}

	@Override
	public boolean equals (Object o) {
		// Equality ignores order: any AbstractOrderedSet of the same size that holds every item
		// here is equal. For example, {a, b} equals {b, a}.
		if (!(o instanceof AbstractOrderedSet)) return false;
		AbstractOrderedSet other = (AbstractOrderedSet)o;
		if (other.size != size) return false;
		ObjectList order = this.order;
		Object[] keyTable = order.elements;
		for (int i = 0, n = order.size; i < n; i++) {
			Object key = keyTable[i];
			if (key != null && !other.contains(key)) return false;
		}
		return true;
	}

	@Override
	public int hashCode () {
		// Starts from size and adds each item's hash, so the result does not depend on order,
		// matching equals.
		int h = size;
		ObjectList order = this.order;
		Object[] keyTable = order.elements;
		for (int i = 0, n = order.size; i < n; i++) {
			Object key = keyTable[i];
			if (key != null) h += key.hashCode();
		}
		return h;
	}

	@Override
	public Object first () {
		return order.first();
	}

	@Override
	public String join (String separator) {
		return order.join(separator);
	}

	public void addAll (OrderedSet set) {
		// Items from the other set are added in its order. Items already here keep their place.
		ensureCapacity(set.size);
		Object[] keys = set.order.elements;
		for (int i = 0, n = set.order.size; i < n; i++)
			add(keys[i]);
	}

	static public class OrderedSetIterator extends SetIteratorBase {
		private ObjectList keys;

		public OrderedSetIterator (OrderedSet set) {
			super(set);
			// Shares the set's order list, so a remove through this iterator shifts the indexes it
			// walks.
			keys = set.order;
		}

		@Override
		public void reset () {
			nextIndex = 0;
			hasNext = set.size > 0;
		}

		@Override
		public Object next () {
			if (!hasNext) throw new NoSuchElementException();
			if (!inUse) throw new NestedIteratorException("#iterator() cannot be used nested.");
			Object key = keys.get(nextIndex);
			// nextIndex ends one past the item just returned.
			hasNext = (++nextIndex < set.size);
			return key;
		}

		@Override
		public void remove () {
			// Steps nextIndex back to the returned item's index and removes that item. The
			// following item then sits at that index, so the next call to next returns it.
			if (nextIndex < 0) throw new IllegalStateException("next must be called before remove.");
			((OrderedSet)set).removeAt(--nextIndex);
		}
	}
	
	/**
	 * Two cached iterators are handed out in turn; handing out one takes the other out of use, so
	 * only the most recently requested can be used.
	 */
	transient OrderedSetIterator iteratorCache;
	transient OrderedSetIterator iteratorCache2;

	@Override
	public OrderedSetIterator iterator () {
		if (Debug.enabled)
			return new OrderedSetIterator(this);
		if (iteratorCache == null) {
			iteratorCache = new OrderedSetIterator(this);
			iteratorCache2 = new OrderedSetIterator(this);
		}
		if (!iteratorCache.inUse) {
			iteratorCache.reset();
			iteratorCache.inUse = true;
			iteratorCache2.inUse = false;
			return iteratorCache;
		}
		iteratorCache2.reset();
		iteratorCache2.inUse = true;
		iteratorCache.inUse = false;
		return iteratorCache2;
	}

	public ObjectList getOrder () {
		return order;
	}

	public Object removeAt (int index) {
		// Finds the item by position in the list, then drops it from the hash set.
		Object o = order.removeAt(index);
		super.remove(o);
		return o;
	}

	@Override
	public boolean remove (Object key) {
		// The item is removed from the list only if the hash set actually held it.
		if (super.remove(key)) {
			order.remove(key, false);
			return true;
		}
		return false;
	}

	@Override
	public String toString () {
		// Prints items in insertion order, separated by commas, for example {a, b, c}.
		if (size == 0) return "{}";
		Object[] items = order.elements;
		StringBuilder buffer = new StringBuilder(32);
		buffer.append('{');
		buffer.append(items[0]);
		for (int i = 1; i < size; i++) {
			buffer.append(", ");
			buffer.append(items[i]);
		}
		buffer.append('}');
		return buffer.toString();
	}
}
