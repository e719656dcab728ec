package unnamed;

/**
 * Adds nothing to pi1 beyond fixing the element type parameter.
 */
public interface FlowSource<T> extends pi1<T> {

}
