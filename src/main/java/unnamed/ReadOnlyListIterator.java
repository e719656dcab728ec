package unnamed;

/** Guava UnmodifiableListIterator under another name. */
public abstract class ReadOnlyListIterator<E> extends com.google.common.collect.UnmodifiableListIterator<E> {}
