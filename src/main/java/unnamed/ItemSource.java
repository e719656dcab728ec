/*
 * Extends BaseSource with a type parameter Q and adds no members.
 */
package unnamed;

public interface ItemSource<Q> extends BaseSource{
}
