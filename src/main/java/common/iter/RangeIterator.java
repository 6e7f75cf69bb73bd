/*
 * Steps through int values for a ProgressionIterator subclass, whose nextValue, lastValue, step
 * and hasMore fields hold the state; removal is refused.
 */
package common.iter;

import common.markers.ReadOnlyMarker;
import common.range.ProgressionIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An {@code Iterator} over a progression of int values.
 */
public abstract class RangeIterator implements Iterator, ReadOnlyMarker {

    /**
     * Returns the next value in the iteration.
     */
    @Override
    public Object next() {
        ProgressionIterator iterator = (ProgressionIterator) this;
        int value = iterator.nextValue;
        // Reaching lastValue clears hasMore so the next call throws; with nextValue 1, lastValue 5
        // and step 2 this yields 1, 3, 5, then NoSuchElementException.
        if (value == iterator.lastValue) {
            if (!iterator.hasMore) {
                throw new NoSuchElementException();
            }
            iterator.hasMore = false;
        } else {
            iterator.nextValue = iterator.step + value;
        }
        return value;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
