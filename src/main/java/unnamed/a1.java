package unnamed;

/** kotlin.collections.AbstractList under its shrunk name. */
public abstract class a1<E> extends kotlin.collections.AbstractList<E> {}
