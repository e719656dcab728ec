package unnamed;

import androidx.annotation.RestrictTo;
import com.google.android.material.color.utilities.ColorUtils;
import com.google.android.material.color.utilities.MathUtils;

/**
 * Viewing conditions under which a CAM16 color is interpreted. Observers adapt to the conditions
 * they are viewing within, so the same color may be perceived differently under different
 * illumination.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ViewingConditions {

  /** Default viewing conditions with a background L* of 50. */
  public static final ViewingConditions DEFAULT = ViewingConditions.defaultWithBackgroundLstar(50.0);

  public final double achromaticResponse;
  public final double adaptationFactor;
  public final double backgroundRatio;
  public final double flRoot;
  public final double impact;
  public final double nbb;
  public final double ncb;
  public final double[] rgbMultipliers;
  public final double surround;
  public final double z;

  /**
   * Parameters are intermediate values of the CAM16 conversion process.
   */
  public ViewingConditions(
      double backgroundRatio,
      double achromaticResponse,
      double nbb,
      double ncb,
      double impact,
      double surround,
      double[] rgbMultipliers,
      double adaptationFactor,
      double flRoot,
      double z) {
    this.achromaticResponse = achromaticResponse;
    this.adaptationFactor = adaptationFactor;
    this.backgroundRatio = backgroundRatio;
    this.flRoot = flRoot;
    this.impact = impact;
    this.nbb = nbb;
    this.ncb = ncb;
    this.rgbMultipliers = rgbMultipliers;
    this.surround = surround;
    this.z = z;
  }

  /** Create ViewingConditions from a simple, physically relevant, set of parameters. */
  public static ViewingConditions make(
      double[] whitePoint, double adaptingLuminance, double backgroundLstar, double surround,
      boolean discountingIlluminant) {
    // Keeps n above zero; at L* 0, n would be 0 and nbb would divide by zero.
    backgroundLstar = Math.max(0.1, backgroundLstar);
    // Transform white point XYZ to 'cone'/'rgb' responses
    double[][] xyzToCam16Rgb = Cam16Color.RGB_TO_CONE_MATRIX;
    // White point XYZ multiplied by the cone matrix rows gives its cone responses.
    double rW = whitePoint[0] * xyzToCam16Rgb[0][0] + whitePoint[1] * xyzToCam16Rgb[0][1]
            + whitePoint[2] * xyzToCam16Rgb[0][2];
    double gW = whitePoint[0] * xyzToCam16Rgb[1][0] + whitePoint[1] * xyzToCam16Rgb[1][1]
            + whitePoint[2] * xyzToCam16Rgb[1][2];
    double bW = whitePoint[0] * xyzToCam16Rgb[2][0] + whitePoint[1] * xyzToCam16Rgb[2][1]
            + whitePoint[2] * xyzToCam16Rgb[2][2];
    // Surround 2 gives f = 1.0, so c = lerp(0.59, 0.69, 1.0) = 0.69.
    double f = 0.8 + (surround / 10.0);
    double c = f >= 0.9 ? MathUtils.lerp(0.59, 0.69, (f - 0.9) * 10.0) : MathUtils.lerp(0.525, 0.59, (f - 0.8) * 10.0);
    // Degree of adaptation: 1 when discounting the illuminant, otherwise from luminance, then
    // clamped to 0..1.
    double dRgb =
        discountingIlluminant
            ? 1.0
            : f
                * (1d
                    - ((1d / 3.6)
                        * Math.exp((-adaptingLuminance - 42d) / 92d)));
    double d = MathUtils.clampDouble(0.0, 1.0, dRgb);
    // With d = 1 the factor is 100 / rW; with d = 0 it is 1, leaving the channel unadapted.
    double rgbFactorR = (((100.0 / rW) * d) + 1.0 - d);
    double rgbFactorG = (((100.0 / gW) * d) + 1.0 - d);
    double rgbFactorB = (((100.0 / bW) * d) + 1.0 - d);
    double[] rgbFactors = {rgbFactorR,rgbFactorG,rgbFactorB};

    double la = adaptingLuminance;
    double k = 1d / (5d * la + 1);
    double k4 = k * k * k * k;
    double k41Min = (1 - k4);
    double fl = k4 * la + 0.1d * k41Min * k41Min * Math.cbrt(5d * la);
    // n is the background's Y relative to the white point's Y.
    double n = ColorUtils.yFromLstar(backgroundLstar) / whitePoint[1];
    double z = 1.48 + Math.sqrt(n);
    double nbb = (0.725 / Math.pow(n, 0.2));
    double ncb = nbb;
    double[] rgbA = {
      Math.pow(fl * rgbFactors[0] * rW / 100.0, 0.42),
      Math.pow((fl * rgbFactors[1] * gW) / 100.0, 0.42),
      Math.pow((fl * rgbFactors[2] * bW) / 100.0, 0.42)
    };

    double[] rgbAFactors = {
      400.0 * rgbA[0] / (rgbA[0] + 27.13),
      400.0 * rgbA[1] / (rgbA[1] + 27.13),
      400.0 * rgbA[2] / (rgbA[2] + 27.13)
    };
    double achromaticResponse = ((2.0 * rgbAFactors[0]) + rgbAFactors[1] + (0.05 * rgbAFactors[2])) * nbb;
    // Arguments are positional: n is backgroundRatio, c is impact, f is surround, fl is
    // adaptationFactor.
    return new ViewingConditions(
        n,
        achromaticResponse,
        nbb,
        ncb,
        c,
        f,
        rgbFactors,
        fl,
        Math.pow(fl, 0.25),
        z);
  }

  /** Returns the default viewing conditions for the given background L*. */
  public static ViewingConditions defaultWithBackgroundLstar(double lstar) {
    // 63.66197723675813 is 200 / PI
    return make(ColorUtils.whitePointD65(), ColorUtils.yFromLstar(50.0) * 63.66197723675813 / 100.0, lstar, 2.0, false);
  }

  /** A_w: achromatic response to the white point. */
  public double getAchromaticResponse() {
    return achromaticResponse;
  }

  /** N_cb: chromatic induction factor. */
  public double getNcb() {
    return ncb;
  }

  /** F_l: factor depending on the adapting luminance. */
  public double getAdaptationFactor() {
    return adaptationFactor;
  }

  /** F_l^{1/4}: fourth root of the adaptation factor. */
  public double getFlRoot() {
    return flRoot;
  }

  public double getBackgroundRatio() {
    return backgroundRatio;
  }

  /** N_bb: chromatic induction factor. Impact of the background on the model. */
  public double getNbb() {
    return nbb;
  }

  /** N_c: surround factor, 0.8 plus a tenth of the surround parameter. */
  public double getSurround() {
    return surround;
  }

  /** c: impact of the surround. */
  public double getImpact() {
    return impact;
  }

  /** Per-channel multipliers for adapting to the white point. */
  public double[] getRgbMultipliers() {
    // Returns the stored array itself, so writes to it change this instance.
    return rgbMultipliers;
  }

  /** c, as the CAM16 formulas name it: the impact of the surround. */
  public double getC() {
    return impact;
  }

  /** N_c, as the CAM16 formulas name it: the surround factor. */
  public double getNc() {
    return surround;
  }

  public double getZ() {
    return z;
  }
}
