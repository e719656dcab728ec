package unnamed;

import android.view.animation.Interpolator;

/**
 * Interpolator that maps its input linearly between evenly spaced sample values.
 * Inputs at or above 1 return 1, inputs at or below 0 return 0.
 */
public abstract class SampledInterpolator implements Interpolator {
    public final float[] samples;
    public final float step;

    /**
     * @param samples values to interpolate between. Size must be at least 2.
     */
    public SampledInterpolator(float[] samples) {
        this.samples = samples;
        this.step = 1f / (samples.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;
        // With 5 samples, step is 0.25. Input 0.6 gives index 2, leftX 0.5, progress 0.4 and
        // samples[2] + 0.4 × (samples[3] − samples[2]). The min keeps index + 1 inside the array.
        int leftSampleIndex = Math.min((int) ((samples.length - 1) * input), samples.length - 2);
        float leftX = leftSampleIndex * step;
        float leftValue = samples[leftSampleIndex];
        float rightValue = samples[leftSampleIndex + 1];
        float progress = (input - leftX) / step;
        return leftValue + progress * (rightValue - leftValue);
    }
}
