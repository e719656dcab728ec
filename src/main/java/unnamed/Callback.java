package unnamed;

/** kotlin.jvm.functions.Function1 under another name. */
public interface Callback<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {}
