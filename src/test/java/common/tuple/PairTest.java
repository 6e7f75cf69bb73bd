/*
 * Checks that Pair's equals and hashCode accept null in either component. Matching nulls are equal
 * with equal hashes, and null against a value is unequal in both orders, so neither side throws.
 */
package common.tuple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PairTest {

    @Test
    public void nullComponentsCompareNullSafely() {
        assertEquals(new Pair<>(null, "a"), new Pair<>(null, "a"));
        assertEquals(new Pair<>(null, "a").hashCode(), new Pair<>(null, "a").hashCode());
        assertEquals(new Pair<>("a", null), new Pair<>("a", null));
        assertNotEquals(new Pair<>(null, "a"), new Pair<>("x", "a"));
        assertNotEquals(new Pair<>("x", "a"), new Pair<>(null, "a"));
        assertNotEquals(new Pair<>("x", null), new Pair<>("x", "a"));
    }
}
