package unnamed;

/** kotlin.sequences.Sequence under its shrunk name. */
public interface yu4<T> extends kotlin.sequences.Sequence<T> {}
