package unnamed;

/**
 * Listens for {@link androidx.work.impl.constraints.a_2} changes of a
 * {@link androidx.work.impl.model.c}.
 */
public interface WorkConstraintsCallback {

    /**
     * Notification that the constraints state has changed.
     *
     * @param workSpecs             the item whose state changed.
     * @param constraintsNotMet     the new {@link androidx.work.impl.constraints.a_2}.
     */
    void onConstraintsChanged(@NotNullParam androidx.work.impl.model.c workSpecs,
                              @NotNullParam androidx.work.impl.constraints.a_2 constraintsNotMet);
}
