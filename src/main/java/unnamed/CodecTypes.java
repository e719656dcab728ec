/*
 * An enum of two constants that implements the Codec marker interface.
 */
package unnamed;

public enum CodecTypes implements Codec {
    PRIMARY, SECONDARY
}
