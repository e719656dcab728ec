/*
 * Combines the success, error and value listener contracts into one type and adds no members of
 * its own.
 */
package unnamed;

public interface LiveValue<T> extends OnSuccessListener<T>, ErrorListener, ValueListener {
}
