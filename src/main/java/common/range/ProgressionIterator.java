package common.range;

import common.iter.RangeIterator;

/**
 * Iterates first, first + step, ... up to last inclusive (last is moved back onto the step).
 */
public class ProgressionIterator extends RangeIterator {
    public final int step;
    public final int lastValue;
    public boolean hasMore;
    public int nextValue;

    /**
     * A step of 0 is refused. The iteration is empty when last lies before first in the step's
     * direction.
     */
    public ProgressionIterator(int first, int last, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.step = step;
        // With a positive step, a last below first means an empty iteration; with a negative step,
        // a last above first does.
        this.hasMore = step > 0 ? first <= last : first >= last;
        // The last value actually reached: last minus the remainder of (last - first) / step.
        this.lastValue = hasMore ? (int) (last - ((long) last - first) % step) : last;
        // The long cast keeps last - first from overflowing. For first 1, last 10, step 4 the
        // values are 1, 5, 9 and lastValue is 9; for first 10, last 1, step -4 they are 10, 6, 2.
        this.nextValue = hasMore ? first : lastValue;
    }

    @Override
    public boolean hasNext() {
        return hasMore;
    }
}
