package com.google.common.collect;

/** Guava's shrunk SortedMultiset base as unnamed.SortedMultiset names it. */
public interface s<E> {
    java.util.Set elementSet_2();
}
