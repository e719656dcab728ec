/*
 * Generic holder for StatusHolder values; both constructors delegate to ValueHolder.
 */
package unnamed;

public class ValueWrapper<T extends StatusHolder> extends ValueHolder<T> {

	public ValueWrapper() {
		super();
	}

	public ValueWrapper(T value) {
		super(value);
	}
}
