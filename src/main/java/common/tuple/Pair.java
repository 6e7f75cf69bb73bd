/*
 * Immutable two-value holder whose equality, hash and text form derive from both values, with null
 * allowed in either.
 */
package common.tuple;

import java.io.Serializable;

public final class Pair<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }


    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof Pair) {
                Pair pair = (Pair) other;
                // Each side matches when both are null or equals holds, so (null, "a") equals
                // another (null, "a").
                if ((this.first == null ? pair.first == null : this.first.equals(pair.first)) &&
                        (this.second == null ? pair.second == null : this.second.equals(pair.second))) {
                    return true;
                }
            }
            return false;
        }
    }

    public String toString() {
        return "(" + this.first + ", " + this.second + ")";
    }

    public int hashCode() {
        // Hash is 31 times first's hash plus second's, nulls counting as 0; (null, null) hashes to
        // 0.
        int result = (this.first != null ? this.first.hashCode() : 0) * 31;
        return result + (this.second != null ? this.second.hashCode() : 0);
    }
}
