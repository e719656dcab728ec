package unnamed;

/** Guava's SortedMultiset base (SortedMultisetBridge, package-private in guava, so it stays here under that name). */
public interface SortedMultisetBridge<E> {
    java.util.Set elementSet_2();
}
