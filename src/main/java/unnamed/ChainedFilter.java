/*
 * Chain of filters linked from child to parent, where a child defers to every ancestor before
 * itself. Flags and limits are passed up the parent links, and the top filter, which has no
 * parent, drops them.
 */
package unnamed;

public abstract class ChainedFilter {
    public ChainedFilter parent;

    public void applyFlag(boolean z) {
        ChainedFilter parent = this.parent;
        if (parent != null) {
            parent.applyFlag(z);
        }
    }

    public void applyLimit(int i) {
        ChainedFilter parent = this.parent;
        if (parent != null) {
            parent.applyLimit(i);
        }
    }

    public int getLimit() {
        ChainedFilter parent = this.parent;
        // Taking the min against Integer.MAX_VALUE changes nothing, so this returns the nearest
        // ancestor's limit, or Integer.MAX_VALUE when there is no parent.
        return Math.min(Integer.MAX_VALUE, parent != null ? parent.getLimit() : Integer.MAX_VALUE);
    }

    public abstract boolean isAllowedSelf();

    public boolean isAllowed() {
        ChainedFilter parent = this.parent;
        // Ancestors are checked first, so isAllowedSelf is never called once any ancestor refuses.
        if (parent != null ? !parent.isAllowed() : false) {
            return false;
        }
        return isAllowedSelf();
    }

    public ChainedFilter(ChainedFilter parent) {
        this.parent = parent;
    }

    public ChainedFilter() {
    }
}
