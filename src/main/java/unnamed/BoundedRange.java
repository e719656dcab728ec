package unnamed;

/** kotlin.ranges.ClosedRange under another name. */
public interface BoundedRange<T extends Comparable<T>> extends kotlin.ranges.ClosedRange<T> {}
