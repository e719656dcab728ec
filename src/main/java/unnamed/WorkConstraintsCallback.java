package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Listens for {@link androidx.work.impl.constraints.ConstraintsState} changes of a
 * {@link androidx.work.impl.model.WorkSpec}.
 */
public interface WorkConstraintsCallback {

    /**
     * Notification that the constraints state has changed.
     *
     * @param workSpecs             the item whose state changed.
     * @param constraintsNotMet     the new {@link androidx.work.impl.constraints.ConstraintsState}.
     */
    void onConstraintsChanged(@NotNull androidx.work.impl.model.WorkSpec workSpecs,
                              @NotNull androidx.work.impl.constraints.ConstraintsState constraintsNotMet);
}
