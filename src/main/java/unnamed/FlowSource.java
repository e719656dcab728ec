package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * Adds nothing to Flow beyond fixing the element type parameter.
 */
public interface FlowSource<T> extends Flow<T> {

}
