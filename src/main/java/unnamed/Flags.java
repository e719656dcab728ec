/*
 * Two named int constants, 0 and 1, grouped under Mode.
 */
package unnamed;

public final class Flags {
    public static final class Mode {
        public static final int FIRST = 0;
        public static final int SECOND = 1;
    }
}
