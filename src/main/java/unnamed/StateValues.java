/*
 * Wraps a new MutableStateFlow in a MutableStateValue, so callers read and write one value without
 * seeing the flow type.
 */
package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** Builds MutableStateValues backed by kotlinx.coroutines' MutableStateFlow. */
public final class StateValues {
    private StateValues() {
    }

    public static <T> MutableStateValue<T> create(T initial) {
        // Each call makes its own flow, so a value set through one wrapper is not seen by another.
        final MutableStateFlow<T> flow = StateFlowKt.MutableStateFlow(initial);
        return new MutableStateValue<T>() {
            @Override
            public T getValue() {
                return flow.getValue();
            }

            @Override
            public void setValue(T value) {
                flow.setValue(value);
            }
        };
    }
}
