/*
 * Keeps a static registry of FactoryPool instances, one per produced class. poolWithMax finds or
 * creates the pool for a factory, obtain draws from it, and free and freeAll return objects to the
 * pool registered for each object's runtime class. Two maps point at the same pools, one keyed by
 * object class and one by factory class. As a result, different factories that yield the same
 * class share one pool.
 */
package app.collections;

public abstract class Pools {
    private final static AbstractOrderedMap poolsByClass = new AbstractOrderedMap();
    private final static AbstractOrderedMap poolsByFactory = new AbstractOrderedMap();

    public static Pool poolFor(final FactoryPool.ObjectFactory factory) {
        // Default cap of 100 stored objects.
        return Pools.poolWithMax(factory, 100);
    }

    public static Pool poolWithMax(final FactoryPool.ObjectFactory factory, final int max) {
        // The lookup key is the factory's class, not the factory instance, so two instances of one
        // factory class get the same pool.
        Pool pool = (Pool) Pools.poolsByFactory.get(factory.getClass());
        if (pool == null) {
            // Calls the factory once only to learn which class it produces; the object it makes is
            // not kept.
            Class cls = factory.get().getClass();
            Pool classPool = (Pool) Pools.poolsByClass.get(cls);
            // The max given here applies only when this class has no pool yet; an existing class
            // pool keeps its own cap.
            if (classPool == null) {
                classPool = new FactoryPool(factory, 4, max);
                Pools.poolsByClass.put(cls, classPool);
            }
            Pools.poolsByFactory.put(factory.getClass(), classPool);
            return classPool;
        } else {
            return pool;
        }
    }

    public static Object obtain(final FactoryPool.ObjectFactory factory) {
        return Pools.poolFor(factory).obtain();
    }

    public static void free(final Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object cannot be null.");
        } else {
            Pool pool = (Pool) Pools.poolsByClass.get(object.getClass());
            // Objects of a class with no registered pool are ignored rather than rejected.
            if (pool == null) {
                return;
            } else {
                pool.free(object);
            }
        }
    }

    public static void freeAll(final ObjectList objects, final boolean samePool) {
        if (objects == null) {
            throw new IllegalArgumentException("objects cannot be null.");
        } else {
            Pool pool = null;
            for (int i = 0, n = objects.size; i < n; i++) {
                Object object = objects.get(i);
                if (object == null) {
                    continue;

                } else if (pool == null) {
                    pool = (Pool) Pools.poolsByClass.get(object.getClass());
                    if (pool == null) {
                        // An object whose class has no pool is skipped, and the next element gets
                        // a fresh lookup.
                        continue;
                    }
                }
                pool.free(object);
                // With samePool true, the pool found for the first pooled object is reused for all
                // later non-null elements without checking their class; with false, the pool is
                // looked up again for each element.
                if (samePool == false) {
                    pool = null;
                }
            }
        }
    }

}
