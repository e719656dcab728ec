package unnamed;

import com.google.common.collect.ForwardingMap;
import com.google.common.collect.ImmutableMap;
import com.google.common.reflect.TypeToken;

import java.util.Map;
import com.google.common.annotations.Beta;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.errorprone.annotations.DoNotCall;

/**
 * 不可变的 {@code TypeToInstanceMap}。
 *
 */
@Beta
public final class ImmutableClassToInstanceMap<B> extends ForwardingMap<TypeToken<? extends B>, B>
        implements TypeToInstanceMap<B> {
    /**
     * Returns a new builder. The generated builder is equivalent to the builder created by the
     * {@link Builder} constructor.
     */
    public static <B> Builder<B> builder() {
        return new Builder<B>();
    }

    /**
     * A builder for creating immutable type-to-instance maps.
     */
    @Beta
    public static final class Builder<B> {
        public final ImmutableMap.Builder<TypeToken<? extends B>, B> mapBuilder =
                ImmutableMap.builder();

        public Builder() {
        }

        /**
         * Associates {@code key} with {@code value} in the built map.
         */
        @CanIgnoreReturnValue
        public <T extends B> Builder<B> putByToken(TypeToken<T> key, T value) {
            // rejectTypeVariables throws IllegalArgumentException for tokens containing type
            // variables, so keys are always concrete types.
            mapBuilder.put(key.rejectTypeVariables(), value);
            return this;
        }

        @CanIgnoreReturnValue
        public <T extends B> Builder<B> putByClass(Class<T> key, T value) {
            // TypeToken.of(key) equals the token for the same class, so getInstance and
            // getInstanceOfToken find entries from either put method.
            mapBuilder.put(TypeToken.of(key), value);
            return this;
        }

        /**
         * Returns a new immutable map containing the entries provided to this builder.
         */
        public ImmutableClassToInstanceMap<B> build() {
            return new ImmutableClassToInstanceMap<B>(mapBuilder.a());
        }
    }

    /** Returns an empty map. */
    public static <B> ImmutableClassToInstanceMap<B> empty() {
        return new ImmutableClassToInstanceMap<B>(ImmutableMap.<TypeToken<? extends B>, B>of());
    }

    public final ImmutableMap<TypeToken<? extends B>, B> delegate;

    public ImmutableClassToInstanceMap(ImmutableMap<TypeToken<? extends B>, B> delegate) {
        this.delegate = delegate;
    }

    // Query Operations

    @Override
    public Map<TypeToken<? extends B>, B> delegate() {
        return delegate;
    }

    @Override
    public <T extends B> T getInstanceOfToken(TypeToken<T> type) {
        // Queries go through the same type-variable check as keys, so both sides are normalised
        // identically.
        return lookup(type.rejectTypeVariables());
    }

    @Override
    public <T extends B> T getInstance(Class<T> type) {
        // A Class lookup wraps the class in a TypeToken, matching keys stored by putByClass.
        return lookup(TypeToken.of(type));
    }

    @SuppressWarnings("unchecked") // value could not get in if not a T
    public final <T extends B> T lookup(TypeToken<T> type) {
        // Returns null when no entry has exactly this type. Subtypes and supertypes are not
        // searched.
        return (T) delegate.get(type);
    }

    // Modification Operations

    /**
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    @DoNotCall("Always throws UnsupportedOperationException")
    @CanIgnoreReturnValue
    public <T extends B> T putInstanceByToken(TypeToken<T> type, T value) {
        // This and every other mutator throws, so contents never change after construction.
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    @DoNotCall("Always throws UnsupportedOperationException")
    @CanIgnoreReturnValue
    public <T extends B> T putInstance(Class<T> type, T value) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    @DoNotCall("Always throws UnsupportedOperationException")
    @CanIgnoreReturnValue
    public B put(TypeToken<? extends B> key, B value) {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException always
     * @deprecated Unsupported operation.
     */
    @Deprecated
    @Override
    @DoNotCall("Always throws UnsupportedOperationException")
    public void putAll(Map<? extends TypeToken<? extends B>, ? extends B> map) {
        throw new UnsupportedOperationException();
    }
}
