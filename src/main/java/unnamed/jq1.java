package unnamed;

/** kotlin.jvm.functions.Function2 under its shrunk name. */
public interface jq1<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {}
