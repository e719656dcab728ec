package unnamed;

import androidx.work.impl.constraints.controllers.ConstraintController;
import org.jetbrains.annotations.NotNull;

/**
 * Reports a constraint when the tracked value is false; its constraint id is fixed at 9.
 */
public final class NotRoamingController extends ConstraintController {
    public final int constraintId;

    public NotRoamingController(@NotNull ConstraintStateTracker tracker) {
        super(tracker);
        tracker.getClass();
        this.constraintId = 9;
    }

    @Override
    public boolean f(Object o) {
        return isConstrained((Boolean) o);
    }

    public boolean isConstrained(boolean value) {
        return !value;
    }

    /**
     * Applies only to work specs where spec.j.i() is true.
     */
    @Override
    public boolean d(@NotNull androidx.work.impl.model.c spec) {
        spec.getClass();
        return spec.j.i();
    }

    @Override
    public int b() {
        return this.constraintId;
    }
}
