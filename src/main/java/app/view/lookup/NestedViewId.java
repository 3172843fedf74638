package app.view.lookup;

public final class NestedViewId {
    public int childId;
    public int parentId;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && (NestedViewId.class == other.getClass())) {
            NestedViewId now = (NestedViewId)other;
            if ( this.childId != now.childId) {
                return false;
            } else {
                return this.parentId == now.parentId;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.childId;
        return result * 31 + this.parentId;
    }
}
