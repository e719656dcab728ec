/*
 * WorkManager constraint controller driven by a Boolean tracker. hasConstraint selects specs that
 * require storage not low, and isConstrained treats work as blocked whenever the tracked value is
 * false. getReason returns the fixed id 9 set in the constructor.
 */
package unnamed;

import androidx.work.impl.constraints.controllers.BaseConstraintController;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;
import org.jetbrains.annotations.NotNull;

public final class NotRoamingController extends BaseConstraintController<Boolean> {
    public final int constraintId;

    public NotRoamingController(@NotNull ConstraintTracker<Boolean> tracker) {
        super(tracker);
        tracker.getClass();
        this.constraintId = 9;
    }

    @Override
    public boolean isConstrained(Boolean o) {
        // Unboxes and delegates; a null tracked value throws NullPointerException here.
        return isConstrained(o.booleanValue());
    }

    public boolean isConstrained(boolean value) {
        // True means constrained, so a false reading from the tracker holds the work back.
        return !value;
    }

    /**
     * Applies only to work specs that require storage not low.
     */
    @Override
    public boolean hasConstraint(@NotNull WorkSpec spec) {
        spec.getClass();
        return spec.constraints.requiresStorageNotLow();
    }

    @Override
    public int getReason() {
        return this.constraintId;
    }
}
