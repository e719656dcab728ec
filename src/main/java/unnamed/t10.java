package unnamed;

/** kotlin.collections.CharIterator under its shrunk name. */
public abstract class t10 extends kotlin.collections.CharIterator {}
