package unnamed;

/** kotlin.Unit under its shrunk name; a is the single instance. */
public final class js5 {
    public static final js5 a = new js5();

    private js5() {}

    @Override
    public String toString() { return "kotlin.Unit"; }
}
