/*
 * Iterates a long progression from first to last by step and stops only when next equals last, so
 * last must be first plus a whole number of steps; for example (10, 0, -5) yields 10, 5, 0.
 */
package app.range;

import kotlin.collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends LongIterator {
    private final long step;
    private long next;
    private boolean hasMore;
    private final long last;

    public LongRangeIterator(long first, long last, long step) {
        this.step = step;
        this.last = last;
        boolean hasMore = true;
        // Empty when a positive step starts past last or a non-positive step starts below it; next
        // is then parked on last.
        if (step <= 0 ? first < last : first > last) {
            hasMore = false;
        }
        this.hasMore = hasMore;
        this.next = !this.hasMore ? last : first;
    }

    public boolean hasNext() {
        return this.hasMore;
    }

    public long nextLong() {
        long next = this.next;
        if (next == this.last) {
            if (this.hasMore) {
                this.hasMore = false;
                return next;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next += this.step;
            return next;
        }
    }
}
