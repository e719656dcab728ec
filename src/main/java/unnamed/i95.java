package unnamed;

/** kotlin.text's number conversions (StringsKt__StringNumberConversionsJVMKt) under their shrunk name: b1 is toFloatOrNull. */
public final class i95 {
    private i95() {
    }

    public static Float b1(String text) {
        return kotlin.text.StringsKt.toFloatOrNull(text);
    }
}
