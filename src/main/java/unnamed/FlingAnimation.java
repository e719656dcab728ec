package unnamed;

import androidx.annotation.FloatRange;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.FloatValueHolder;

/**
 * FlingAnimation drives a property value with a start velocity and slows it down by friction
 * until the velocity falls below the value threshold. The animating value is clamped to the
 * min and max values.
 *
 * @see FlingAnimation#setMinValue(float)
 * @see FlingAnimation#setMaxValue(float)
 */
public final class FlingAnimation extends DynamicAnimation<FlingAnimation> {

    /**
     * Supplies acceleration, equilibrium and per-frame state for this animation.
     */
    public final FrictionForce flingState;

    /**
     * Constructs a FlingAnimation that animates a FloatValueHolder.
     *
     * @param floatValueHolder the holder of the value to be animated
     * @see FlingAnimation#FlingAnimation(Object, FloatPropertyCompat)
     */
    public FlingAnimation(final FloatValueHolder floatValueHolder) {
        super(floatValueHolder);
        flingState = new FrictionForce();
        // The threshold is copied from the base animation here. Later changes arrive through
        // setValueThreshold.
        flingState.setValueThreshold(getValueThreshold());
    }

    /**
     * Constructs a FlingAnimation that animates a property of an object.
     *
     * @param object   The object whose property is to be animated
     * @param property The property of {@code object} to be animated
     * @param <K>      The class on which the property is declared
     */
    public <K> FlingAnimation(K object, FloatPropertyCompat<K> property) {
        super(object, property);
        flingState = new FrictionForce();
        flingState.setValueThreshold(getValueThreshold());
    }

    /**
     * Sets the amount of friction applied on the fling animation, relative to the default
     * friction. The larger the value, the sooner the animation comes to a stop.
     *
     * @param friction friction coefficient of the fling animation. Has to be greater than 0
     * @return the animation whose friction is being set
     * @see FlingAnimation#getFriction()
     */
    public FlingAnimation setFriction(@FloatRange(from = 0.0, fromInclusive = false)
            float friction) {
        // Friction of zero or less never reaches flingState. Null is returned instead of this.
        if (friction <= 0) {
            Checks.fail("Friction must be positive");
            return null;
        }
        flingState.setFriction(friction);
        return this;
    }

    /**
     * Gets the amount of friction applied on the fling animation, relative to the default friction.
     *
     * @return the friction value applied on the fling animation
     */
    public float getFriction() {
        return flingState.getFriction();
    }

    /**
     * Set the start velocity of the animation.
     *
     * @param startVelocity start velocity of the animation
     * @return current animation to facilitate the set of other properties
     */
    @Override
    public FlingAnimation setStartVelocity(float startVelocity) {
        super.setStartVelocity(startVelocity);
        return this;
    }

    /**
     * Sets the min value allowed for the animation.
     *
     * @param minValue minimum allowed value for the animating value
     * @return this fling animation whose min value is being set
     */
    @Override
    public FlingAnimation setMinValue(float minValue) {
        super.setMinValue(minValue);
        return this;
    }

    /**
     * Sets the max value allowed for the animation.
     *
     * @param maxValue maximum allowed value for the animating value
     * @return this fling animation whose max value is being set
     */
    @Override
    public FlingAnimation setMaxValue(float maxValue) {
        super.setMaxValue(maxValue);
        return this;
    }

    @Override
    public float getAcceleration(float position, float velocity) {
        return flingState.getAcceleration(position, velocity);
    }

    @Override
    public boolean isAtEquilibrium(float value, float velocity) {
        // Reaching either bound counts as rest, whatever the velocity.
        return value >= mMaxValue || value <= mMinValue
                || flingState.isAtEquilibrium(value, velocity);
    }

    @Override
    public void setValueThreshold(float threshold) {
        flingState.setValueThreshold(threshold);
    }

    @Override
    public boolean updateValueAndVelocity(long deltaT) {
        // computeState returns its shared mState, so its fields are copied out at once.
        DynamicAnimation.State state = flingState.computeState(mValue, mVelocity, deltaT);
        mValue = state.value;
        mVelocity = state.velocity;
        // Clamping to a bound ends the animation. The velocity is left unchanged.
        if (mValue < mMinValue) {
            mValue = mMinValue;
            return true;
        }
        if (mValue > mMaxValue) {
            mValue = mMaxValue;
            return true;
        }
        return isAtEquilibrium(mValue, mVelocity);
    }

    /**
     * A force that reduces the velocity in proportion to itself, so that the velocity decays
     * exponentially over time.
     */
    public static final class FrictionForce implements ForceModel {

        /**
         * Default drag coefficient.
         */
        public static final float DEFAULT_FRICTION = -4.2f;

        /**
         * The multiplier applied to the threshold; for example, a threshold of 0.01 gives 0.625.
         */
        public static final float VALUE_THRESHOLD_FOR_FRICTION_ANIMATION = 62.5f;

        /**
         * Friction coefficient that dictates how fast a fling animation will slow down. The more
         * friction there is, the faster the fling animation will slow down.
         */
        public float friction = DEFAULT_FRICTION;

        public float valueThreshold;

        public final DynamicAnimation.State mState = new DynamicAnimation.State();

        /**
         * Constructor for default friction force.
         */
        public FrictionForce() {
        }

        @Override
        public float getAcceleration(float position, float velocity) {
            // Friction is negative, so acceleration opposes velocity. At the default, velocity
            // 1000 gives -4200.
            float frictionForce = velocity * friction;
            return frictionForce;
        }

        public float getFriction() {
            // Returned relative to the default: setFriction(2) stores -8.4, and this returns 2.
            return friction / DEFAULT_FRICTION;
        }

        public void setFriction(float coefficient) {
            friction = coefficient * DEFAULT_FRICTION;
        }

        @Override
        public boolean isAtEquilibrium(float value, float velocity) {
            return Math.abs(velocity) < valueThreshold;
        }

        /**
         * Sets the threshold that determines when the animation should be considered at equilibrium.
         *
         * @param threshold value threshold; the animation is considered finished once the absolute
         *                  velocity drops below this threshold times
         *                  {@link #VALUE_THRESHOLD_FOR_FRICTION_ANIMATION}.
         */
        public void setValueThreshold(float threshold) {
            // The stored value is the scaled threshold compared against absolute velocity.
            valueThreshold = threshold * VALUE_THRESHOLD_FOR_FRICTION_ANIMATION;
        }

        /**
         * Updates the position and velocity with an analytical solution in which the velocity
         * decays exponentially with the elapsed time.
         *
         * @param lastDisplacement  last displacement from the value at equilibrium
         * @param lastVelocity      last velocity applied to the property
         * @param timeElapsedMillis time elapsed in milliseconds since last frame
         * @return a mState that stores the new position and velocity
         */
        public DynamicAnimation.State computeState(
                float lastDisplacement, float lastVelocity, long timeElapsedMillis) {
            // Velocity decays as v0·e^(f·t) with t in seconds. With v0 = 1000, f = -4.2 and 16 ms,
            // it becomes about 935.
            mState.velocity = (float) (lastVelocity * Math.exp((timeElapsedMillis / 1000f)
                    * friction));
            // Position is x0 + (v0/f)(e^(f·t) - 1). For the same numbers from 0, it moves about
            // 15.5.
            mState.value = (float) (lastDisplacement - (lastVelocity / friction)
                    + (lastVelocity / friction) * Math.exp(friction * timeElapsedMillis / 1000f));
            // Velocity snaps to 0 below the threshold, so the animation stops instead of creeping.
            if (isAtEquilibrium(mState.value, mState.velocity)) {
                mState.velocity = 0f;
            }
            return mState;
        }
    }
}
