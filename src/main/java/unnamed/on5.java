package unnamed;

/** kotlin.TuplesKt under its shrunk name: a is "to". */
public final class on5 {
    private on5() {
    }

    public static <A, B> kotlin.Pair<A, B> a(A first, B second) {
        return new kotlin.Pair<>(first, second);
    }
}
