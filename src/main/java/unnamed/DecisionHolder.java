package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DecisionHolder {
    @ExposedField
    @NotNull
    public static final Object UNDECIDED = new MarkerSymbol("NO_DECISION");
}
