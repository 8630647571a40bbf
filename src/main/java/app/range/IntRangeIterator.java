/*
 * Iterates an int progression from first to last by step and stops only when next equals last, so
 * last must be first plus a whole number of steps; for example (1, 7, 3) yields 1, 4, 7.
 */
package app.range;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
    private final int step;
    private int next;
    private boolean hasMore;
    private final int last;

    public IntRangeIterator(int first, int last, int step) {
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

    public int nextInt() {
        int next = this.next;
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
