/*
 * Checks ProgressionIterator(first, last, step) as a raw Iterator. It yields first, first plus
 * step, and so on while the value is not past last, in either direction. Once done it throws
 * NoSuchElementException, and it refuses remove.
 */
package common.iter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import common.range.ProgressionIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class RangeIteratorTest {

    @Test
    public void walksByStepUpToTheLastValueThenEnds() {
        Iterator it = new ProgressionIterator(1, 6, 2);
        List<Object> seen = new ArrayList<>();
        while (it.hasNext()) seen.add(it.next());
        // From 1 by 2 the next value would be 7, which passes 6, so the walk stops at 5 and a
        // further next() throws.
        assertEquals(Arrays.<Object>asList(1, 3, 5), seen);
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void walksDownWithANegativeStep() {
        Iterator it = new ProgressionIterator(5, 0, -2);
        List<Object> seen = new ArrayList<>();
        while (it.hasNext()) seen.add(it.next());
        // From 5 by -2 the next value would be -1, which passes 0, so 1 is the last.
        assertEquals(Arrays.<Object>asList(5, 3, 1), seen);
    }

    @Test
    public void emptyWhenLastIsBeforeFirst() {
        Iterator it = new ProgressionIterator(3, 1, 1);
        // First 3 is already past last 1 for an upward step, so the iterator is empty from the
        // start.
        assertFalse(it.hasNext());
        assertThrows(NoSuchElementException.class, it::next);
    }

    @Test
    public void removeIsRefused() {
        Iterator it = new ProgressionIterator(1, 3, 1);
        it.next();
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
