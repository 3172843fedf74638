/*
 * Pairs a child view id with the id of the parent to search under, used as a value key.
 */
package app.view.lookup;

public final class NestedViewId {
    public int childId;
    public int parentId;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && (NestedViewId.class == other.getClass())) {
            // Two instances are equal only when their classes are exactly the same and both ids
            // match.
            NestedViewId that = (NestedViewId)other;
            if ( this.childId != that.childId) {
                return false;
            } else {
                return this.parentId == that.parentId;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: child 5 and parent 2 hash to 5 * 31 + 2 = 157; the int product wraps on
        // overflow.
        return this.childId * 31 + this.parentId;
    }
}
