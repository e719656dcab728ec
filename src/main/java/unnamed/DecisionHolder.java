package unnamed;

public final class DecisionHolder {
    @ExposedField
    @NotNull
    public static final Object UNDECIDED = new MarkerSymbol("NO_DECISION");
}
