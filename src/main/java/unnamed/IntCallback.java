/*
 * A TypedCallback whose value type is set to Integer, adding no methods.
 */
package unnamed;

public interface IntCallback extends TypedCallback<Integer> {
}
