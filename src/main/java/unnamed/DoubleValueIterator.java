package unnamed;

/** kotlin.collections.DoubleIterator under another name. */
public abstract class DoubleValueIterator extends kotlin.collections.DoubleIterator {}
