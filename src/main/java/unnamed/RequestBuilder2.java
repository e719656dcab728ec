/*
 * Base for self-typed builders that hold one transition provider, starting with
 * NoTransitions.factory(). Each setter replaces the provider and returns the builder as CHILD so
 * calls chain on the subclass type. equals and hashCode compare only that provider.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class RequestBuilder2<CHILD extends RequestBuilder2<CHILD, TranscodeType>, TranscodeType> implements Cloneable {

    public TransitionProvider<? super TranscodeType> transition = NoTransitions.factory();

    @SuppressWarnings({"unchecked", "MissingOverride"})
    @Override
    public final CHILD clone() {
        try {
            return (CHILD) super.clone();
        } catch (CloneNotSupportedException e) {
            Exceptions.rethrow(e);
        }
        return null;
    }

    @NonNull
    public final CHILD noTransition() {
        return transition(NoTransitions.factory());
    }

    public final TransitionProvider<? super TranscodeType> getTransition() {
        return this.transition;
    }

    @SuppressWarnings("unchecked")
    public final CHILD self() {
        return (CHILD) this;
    }

    @SuppressWarnings("unused")
    @NonNull
    public final CHILD timeout(int timeoutMillis) {
        return transition(new AnimationTransitionFactory<>(timeoutMillis));
    }

    @Override
    public boolean equals(Object o) {
        // Builders of different subclasses can compare equal when their providers are equal.
        if (o instanceof RequestBuilder2) {
            RequestBuilder2<?, ?> other = (RequestBuilder2<?, ?>) o;
            return EqualityUtil.bothNullOrEqual(transition, other.transition);
        }
        return false;
    }

    @NonNull
    public final CHILD transition(@NonNull TransitionProvider<? super TranscodeType> transition) {
        this.transition = Checks.checkNotNull(transition);
        return self();
    }

    @NonNull
    public final CHILD transform(@NonNull PropertyTransition.Animator transformation) {
        return transition(new PropertyAnimationFactory<>(transformation));
    }

    @Override
    public int hashCode() {
        return transition != null ? transition.hashCode() : 0;
    }
}
