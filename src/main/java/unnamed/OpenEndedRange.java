package unnamed;

/** kotlin.ranges.OpenEndRange under another name. */
public interface OpenEndedRange<T extends Comparable<T>> extends kotlin.ranges.OpenEndRange<T> {}
