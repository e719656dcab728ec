/*
 * Base for wrappers whose toString comes from the object a subclass returns as its delegate.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public abstract class DelegatingObject {

	public abstract Object delegate();

	@Override
	public String toString() {
		return delegate().toString();
	}

}
