package unnamed;

/** kotlin.collections' last() under the name MediaFileResponseConverter3 uses. */
public final class ListExt {
    private ListExt() {
    }

    public static <T> T last(java.util.List<? extends T> list) {
        return kotlin.collections.CollectionsKt.last(list);
    }
}
