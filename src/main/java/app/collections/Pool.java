/*
 * Keeps freed objects in a list for reuse. obtain returns a stored object, or asks the subclass's
 * newObject for a fresh one when none are stored. free and freeAll store objects up to max and
 * pass any overflow to discard. Both stored and discarded objects are reset, which calls reset()
 * on Poolable ones, and peak records the largest stored count seen.
 */
package app.collections;

public abstract class Pool {
    public static interface Poolable {
        void reset();
    }
    /**
     * Cap on stored objects; an object freed while the list already holds max objects is discarded
     * instead of stored.
     */
    public final int max;
    private final ObjectList objects;
    /**
     * Highest stored count reached; free updates it for each object, while freeAll updates it once
     * after its loop.
     */
    public int peak;
    public Pool(int initialCapacity, int max) {
        objects = new ObjectList(false, initialCapacity);
        this.max = max;
    }

    /**
     * Defaults to an initial capacity of 16 and an effectively unbounded max.
     */
    public Pool() {
        this(16, Integer.MAX_VALUE);
    }



    protected abstract Object newObject();

    public Object obtain() {
        // Stored objects come back as they are, since they were reset when they were freed.
        if (objects.size == 0) {
            return newObject();
        } else {
            return objects.pop();
        }
    }

    public void free(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("object cannot be null.");
        } else {
            if (objects.size < max) {
                objects.add(object);
                peak = Math.max(peak, objects.size);
                // The object is stored before the reset runs, so if reset throws, the object is
                // already in the list.
                reset(object);
            } else {
                discard(object);
            }
        }
    }

    public void freeAll(ObjectList newObjects) {
        if (newObjects == null) {
            throw new IllegalArgumentException("objects cannot be null.");
        } else {
            ObjectList objects = this.objects;
            for (int i = 0, n = newObjects.size; i < n; i++) {
                var object = newObjects.get(i);
                // Null elements are skipped here, whereas free rejects a null.
                if (object == null) {
                    continue;
                }

                if (objects.size < max) {
                    objects.add(object);
                    reset(object);
                } else {
                    discard(object);
                }
            }
            peak = Math.max(peak, objects.size);
        }
    }

    /**
     * Overridable hook for objects past the cap; by default it only resets them and then drops
     * them.
     */
    protected void discard(Object object) {
        reset(object);
    }

    protected void reset(Object object) {
        if (object instanceof Poolable) {
            ((Poolable) object).reset();
        }
    }

}
