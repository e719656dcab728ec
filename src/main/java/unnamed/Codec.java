/*
 * A marker interface with no methods; CodecTypes implements it.
 */
package unnamed;

public interface Codec {
}
