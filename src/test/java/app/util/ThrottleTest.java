/*
 * Checks that the instance from Throttle.getInstance grants one acquire and refuses the next at
 * once, and after a 1.1 s sleep grants exactly one again.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThrottleTest {

    @Test
    public void grantsOneAcquirePerSecond() throws InterruptedException {
        Throttle throttle = Throttle.getInstance();
        assertTrue(throttle.tryAcquire());
        assertFalse(throttle.tryAcquire());
        Thread.sleep(1100);
        assertTrue(throttle.tryAcquire());
        assertFalse(throttle.tryAcquire());
    }
}
