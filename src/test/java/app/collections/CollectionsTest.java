/*
 * Checks the collections package: OrderedMap and OrderedSet insertion order, growth, equality and
 * removal through their cached iterators. It also covers AbstractOrderedMap used directly as a
 * hash map, Pool and Pools recycling with reset and a peak count, and the ScaleType, AlignFlags
 * and Arch helpers. keys() walks an entry iterator through its hasNext field, as the later tests
 * do.
 */
package app.collections;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import org.junit.Test;

public class CollectionsTest {

	private static String keys (OrderedMap map) {
		StringBuilder b = new StringBuilder();
		// hasNext is a field, not a method, and the loop has no update clause because next()
		// advances the iterator.
		for (AbstractOrderedMap.EntryIteratorBase it = map.iterator(); it.hasNext;)
			b.append(it.next().key);
		return b.toString();
	}

	@Test
	public void orderedMapKeepsInsertionOrderForEntriesAndValues () {
		OrderedMap map = new OrderedMap();
		map.put("c", 3);
		map.put("a", 1);
		map.put("b", 2);
		assertEquals(3, map.put("c", 30)); // replacing keeps the position
		assertEquals(1, map.remove("a"));
		map.put("a", 10); // re-put goes to the end
		assertEquals("cba", keys(map));
		assertEquals("{c=30, b=2, a=10}", map.toString());

		StringBuilder values = new StringBuilder();
		for (AbstractOrderedMap.ValueIteratorBase it = map.valueIterator(); it.hasNext;)
			values.append(it.next()).append(' ');
		assertEquals("30 2 10 ", values.toString());
	}

	@Test
	public void orderedMapIteratorRemoveAndGrowth () {
		OrderedMap map = new OrderedMap();
		for (int i = 0; i < 200; i++)
			map.put("k" + i, i);
		assertEquals(200, map.size);
		assertEquals(150, map.get("k150"));

		AbstractOrderedMap.EntryIteratorBase entries = map.iterator();
		int seen = 0;
		while (entries.hasNext) {
			Object key = entries.next().key;
			// Even-numbered visits remove, so k0, k2 and so on go and 100 keys remain. The else
			// branch checks that a removal does not make the iterator skip the following entry.
			if (seen++ % 2 == 0) entries.remove();
			else assertEquals("k" + (seen - 1), key);
		}
		assertEquals(100, map.size);
		assertNull(map.get("k0"));
		assertEquals(199, map.get("k199"));

		AbstractOrderedMap.ValueIteratorBase values = map.valueIterator();
		assertEquals(1, values.next());
		values.remove();
		assertEquals(3, values.next());
		assertEquals(99, map.size);

		map.clear();
		assertEquals("{}", map.toString());
		assertFalse(map.iterator().hasNext);
	}

	@Test
	public void hashMapBaseRemovesInsideProbeRuns () {
		// Pools and NetworkTaskRunner use the base map directly: removal must keep later keys of the
		// same probe run reachable
		AbstractOrderedMap map = new AbstractOrderedMap();
		for (int i = 0; i < 1000; i++)
			map.put(i, "v" + i);
		// Removing every third key leaves gaps throughout the probe runs, and the get loop then
		// has to find every survivor.
		for (int i = 0; i < 1000; i += 3)
			assertEquals("v" + i, map.remove(i));
		for (int i = 0; i < 1000; i++)
			assertEquals(i % 3 == 0 ? null : "v" + i, map.get(i));
		// There are 334 multiples of 3 from 0 to 999, so 1000 - 334 leaves 666 keys.
		assertEquals(666, map.size);
	}

	@Test
	public void aCachedIteratorHandedOutAgainFailsWhenNested () {
		OrderedMap map = new OrderedMap();
		map.put("a", 1);
		AbstractOrderedMap.EntryIteratorBase outer = map.iterator();
		// The second iterator() call hands out the map's cached iterator again, so using the first
		// reference afterwards throws NestedIteratorException.
		map.iterator();
		assertThrows(NestedIteratorException.class, outer::next);
		OrderedSet set = new OrderedSet();
		set.add("a");
		AbstractOrderedSet.SetIteratorBase first = set.iterator();
		set.iterator();
		assertThrows(NestedIteratorException.class, first::next);
	}

	@Test(expected = IllegalArgumentException.class)
	public void nullKeyIsRefused () {
		new OrderedMap().put(null, 1);
	}

	@Test
	public void orderedSetKeepsOrderPastItsGrowth () {
		OrderedSet set = new OrderedSet();
		// Adding 99 down to 0 makes insertion order the reverse of numeric order, which is why
		// first() and join start at 99.
		for (int i = 99; i >= 0; i--)
			assertTrue(set.add(i));
		assertFalse(set.add(5));
		assertEquals(100, set.size);
		assertEquals(99, set.first());
		assertEquals(100, set.getOrder().size);
		assertTrue(set.join(",").startsWith("99,98,97"));
		assertTrue(set.toString().endsWith("1, 0}"));

		AbstractOrderedSet.SetIteratorBase it = set.iterator();
		assertEquals(99, it.next());
		// Removing through the iterator drops 99 from the set, and the next call continues at 98.
		it.remove();
		assertFalse(set.contains(99));
		assertEquals(98, it.next());

		OrderedSet other = new OrderedSet();
		for (int i = 0; i < 99; i++)
			other.add(i);
		assertEquals(set, other); // order is ignored
		assertEquals(set.hashCode(), other.hashCode());
		other.addAll(set);
		assertEquals(99, other.size);
		assertTrue(set.remove(0));
		assertFalse(set.remove(0));
		assertNotEquals(set, other);
	}

	static class Thing implements Pool.Poolable {
		int resets;

		@Override
		public void reset () {
			resets++;
		}
	}

	@Test
	public void poolReusesUpToMaxAndResets () {
		Pool pool = new Pool(2, 2) {
			@Override
			protected Object newObject () {
				return new Thing();
			}
		};
		Thing a = (Thing)pool.obtain(), b = (Thing)pool.obtain(), c = (Thing)pool.obtain();
		pool.free(a);
		pool.free(b);
		pool.free(c); // over max: discarded, still reset
		assertEquals(1, a.resets);
		assertEquals(1, c.resets);
		assertEquals(2, pool.peak);
		// obtain returns the most recently freed object first, b and then a. The third obtain
		// finds the pool empty and creates a new Thing.
		assertSame(b, pool.obtain());
		assertSame(a, pool.obtain());
		assertNotSame(c, pool.obtain());

		ObjectList list = new ObjectList();
		list.add(a);
		list.add(null);
		list.add(b);
		// freeAll skips the null entry and resets a and b. peak stays 2 because the pool was empty
		// before these two were freed.
		pool.freeAll(list);
		assertEquals(2, a.resets);
		assertEquals(2, pool.peak);
	}

	@Test(expected = IllegalArgumentException.class)
	public void poolRefusesNull () {
		new FactoryPool(Thing::new, 1, 1).free(null);
	}

	@Test
	public void poolsShareOnePoolPerProductClass () {
		FactoryPool.ObjectFactory factory = Thing::new;
		Pool pool = Pools.poolFor(factory);
		assertSame(pool, Pools.poolWithMax(factory, 5));
		// poolWithMax returns the pool that already exists for this product class, so its
		// requested max of 5 does not replace the default of 100.
		assertEquals(100, pool.max);
		Thing t = (Thing)Pools.obtain(factory);
		Pools.free(t);
		assertSame(t, pool.obtain());
		Pools.free("no pool for strings"); // dropped without error

		ObjectList list = new ObjectList();
		list.add(t);
		list.add(new Thing());
		Pools.freeAll(list, true);
		assertEquals(2, pool.peak);
	}

	@Test
	public void scaleTypes () {
		// FIT scales by the smaller ratio: min(100/200, 100/100) = 0.5 turns 200x100 into 100x50.
		Vector2 v = ScaleType.FIT.computeSize(200, 100, 100, 100);
		assertEquals(new Vector2(100, 50), v);
		assertEquals(new Vector2(50, 25), ScaleType.CENTER_INSIDE.computeSize(50, 25, 100, 100));
		assertEquals(new Vector2(100, 50), ScaleType.CENTER_INSIDE.computeSize(400, 200, 100, 100));
		// CENTER_CROP uses the larger ratio, max(0.5, 1) = 1, so 200x100 is unchanged.
		assertEquals(new Vector2(200, 100), ScaleType.CENTER_CROP.computeSize(200, 100, 100, 100));
		// FIT_WIDTH scales by width alone: 100/50 = 2 turns 50x150 into 100x300.
		assertEquals(new Vector2(100, 300), ScaleType.FIT_WIDTH.computeSize(50, 150, 100, 100));
		assertEquals(new Vector2(100, 25), ScaleType.STRETCH_WIDTH.computeSize(50, 25, 100, 80));
	}

	@Test
	public void alignFlagsAndArchSuffixes () {
		assertTrue(AlignFlags.isTop(2 | 8));
		assertTrue(AlignFlags.isLeft(2 | 8));
		assertFalse(AlignFlags.isCenterHorizontal(8 | 16));
		assertTrue(AlignFlags.isCenterVertical(8 | 16));
		assertEquals("", Arch.x86.toSuffix());
		assertEquals("arm", Arch.ARM.toSuffix());
		assertEquals("", Arch.BitWidth._32.toSuffix());
		assertEquals("64", Arch.BitWidth._64.toSuffix());
	}
}
