package unnamed;

/** Read-only views of state values. */
public final class FlowUtils {
    private FlowUtils() {
    }

    public static <T> StateValue<T> asReadOnly(final MutableStateValue<T> state) {
        return state::getValue;
    }
}
