package unnamed;

public abstract class gm7<E> extends com.google.common.collect.UnmodifiableIterator<E> {}
