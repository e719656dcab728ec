/*
 * Describes a color by CAM16 appearance values relative to a ViewingConditions, using
 * ViewingConditions.DEFAULT whenever none is passed. fromRgb linearizes the ARGB channels and
 * converts them to XYZ for fromXyz. fromJch builds a color from lightness, chroma and hue, and
 * fromUcs turns J*, a*, b* back into J, C, h and calls fromJch. toRgb reverses the model via toXyz
 * and ColorConversions.argbFromXyz, and distanceTo compares colors in J*, a*, b*. Instances do not
 * change after construction apart from the public xyzBuffer scratch array.
 */
package unnamed;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.expm1;
import static java.lang.Math.hypot;
import static java.lang.Math.log1p;
import static java.lang.Math.max;
import static java.lang.Math.pow;
import static java.lang.Math.signum;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toDegrees;
import static java.lang.Math.toRadians;

import androidx.annotation.RestrictTo;

/**
 * a color appearance model. Colors are not just defined by their hex code, but experienced
 * by a human viewing a color in their surroundings. CAM16 is the 2016 version of this model.
 * Using the various dimensions of this model can be used to 计算 the perceived color
 * by a human in specified viewing conditions.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Cam16Color {
    /**
     * Applied in fromXyz to the X, Y, Z inputs, giving the cone-like responses rT, gT, bT.
     */
    public static final double[][] RGB_TO_CONE_MATRIX = {
            {0.401288, 0.650173, -0.051461},
            {-0.250268, 1.204414, 0.045854},
            {-0.002079, 0.048952, 0.953127},
    };

    /**
     * Applied at the end of toXyz to rF, gF, bF to produce X, Y, Z, the reverse direction of
     * RGB_TO_CONE_MATRIX.
     */
    public static final double[][] CONE_TO_RGB_MATRIX = {
            {1.8620678, -1.0112547, 0.14918678},
            {0.38752654, 0.62144744, -0.00897398},
            {-0.0158415, -0.03412294, 1.0499644},
    };

    /**
     * Degrees; fromXyz and fromUcs keep it in [0, 360), while fromJch stores h exactly as given.
     */
    public final double hue;
    public final double chroma;
    /**
     * Holds J, the lightness that fromJch and fromXyz pass in third place; getLightness returns it
     * and toXyz reads it from there.
     */
    public final double brightness;

    /**
     * Holds Q, which depends only on J and the viewing conditions; getColorfulness returns it.
     */
    public final double colorfulness;
    /**
     * Holds M, chroma times the viewing conditions' FL root; getChromaScaled returns it.
     */
    public final double chromaScaled;
    public final double saturation;

    /**
     * Holds J*, the UCS lightness 1.7J / (1 + 0.007J); getBrightness returns it and distanceTo
     * measures with it.
     */
    public final double lightnessQ;

    /**
     * a* and b* are M* times the cosine and sine of the hue, so their length is M* and their angle
     * is the hue.
     */
    public final double aCoord;
    public final double bCoord;

    /**
     * All of the CAM16 dimensions, can be used to reconstruct the color in a specific
     * ViewingConditions.
     */
    public Cam16Color(
            double hue,
            double chroma,
            double brightness,
            double colorfulness,
            double chromaScaled,
            double saturation,
            double lightnessQ,
            double aCoord,
            double bCoord) {
        // Stored as given without range checks; the factories decide which quantity goes in each
        // slot.
        this.hue = hue;
        this.chroma = chroma;
        this.brightness = brightness;
        this.colorfulness = colorfulness;
        this.chromaScaled = chromaScaled;
        this.saturation = saturation;
        this.lightnessQ = lightnessQ;
        this.aCoord = aCoord;
        this.bCoord = bCoord;
    }

    /**
     * Given an ARGB color, 计算 its CAM16 representation in the default viewing conditions.
     */
    public static Cam16Color fromRgb(int argb) {
        return fromRgb(argb, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromRgb(int argb, ViewingConditions viewingConditions) {
        // Masking before shifting keeps the alpha byte out, so alpha never affects the result;
        // each 0 to 255 channel goes through ColorConversions.linearized.
        double red = ColorConversions.linearized((argb & 0x00ff0000) >> 16);
        double green = ColorConversions.linearized(((argb & 0x0000ff00) >> 8));
        double blue = ColorConversions.linearized(argb & 0x000000ff);
        double x = 0.41233895 * red + 0.35762064 * green + 0.18051042 * blue;
        double y = 0.2126 * red + 0.7152 * green + 0.0722 * blue;
        double z = 0.01932141 * red + 0.11916382 * green + 0.95034478 * blue;
        return fromXyz(x, y, z, viewingConditions);
    }

    /**
     * Given lightness, chroma and hue in CAM16, 计算 the color in the default viewing conditions.
     */
    public static Cam16Color fromJch(double j, double c, double h) {
        return fromJch(j, c, h, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromJch(
            double j, double c, double h, ViewingConditions viewingConditions) {
        double q =
                (4.0 / viewingConditions.getC())
                        * sqrt(j / 100.0)
                        * (viewingConditions.getAchromaticResponse() + 4.0)
                        * viewingConditions.getFlRoot();
        double m = c * viewingConditions.getFlRoot();
        // c / sqrt(j/100) is the same alpha from which fromXyz derives s, so s agrees between the
        // two factories.
        double s =
                50.0
                        * sqrt(c / sqrt(j / 100.0)
                        * viewingConditions.getC() / (viewingConditions.getAchromaticResponse() + 4.0));
        double hueRadians = toRadians(h);
        // J* = 1.7J / (1 + 0.007J); e.g. J = 50 gives 85 / 1.35 ≈ 62.96, which fromUcs maps back
        // to 50.
        double jstar = (1 + 100 * .007) * j / (1 + .007 * j);
        // 43.859649... equals 1 / 0.0228, so M* = ln(1 + 0.0228M) / 0.0228; fromUcs undoes it with
        // expm1.
        double mstar = log1p(0.0228 * m) * 43.859649122807014;
        double astar = mstar * cos(hueRadians);
        double bstar = mstar * sin(hueRadians);
        return new Cam16Color(h, c, j, q, m, s, jstar, astar, bstar);
    }

    /**
     * Given CAM16-UCS coordinates, 计算 the color in the default viewing conditions.
     */
    public static Cam16Color fromUcs(double jstar, double astar, double bstar) {
        return fromUcs(jstar, astar, bstar, ViewingConditions.DEFAULT);
    }

    public static Cam16Color fromUcs(
            double jstar, double astar, double bstar, ViewingConditions viewingConditions) {
        // The length of (a*, b*) is M*; expm1(0.0228M*) / 0.0228 recovers M, and dividing by FL
        // root gives chroma.
        double c = hypot(astar, bstar);
        double m = expm1(c * .0228) / 0.0228;
        double c2 = m / viewingConditions.getFlRoot();
        // atan2 yields (-180, 180] degrees and negatives get 360 added; e.g. a* = 0, b* = -1 gives
        // 270.
        double hRadians = atan2(bstar, astar);
        double hDegrees = hRadians * (180.0 / Math.PI);
        if (hDegrees < 0) {
            hDegrees += 360.0;
        }
        // Inverts the J* formula: J = J* / (1 + 0.007(100 − J*)).
        double j = jstar / (1 - (jstar - 100) * 0.007);
        return fromJch(j, c2, hDegrees, viewingConditions);
    }

    /**
     * Given color expressed in XYZ and viewed in 给定的 viewing conditions,
     * 计算 CAM16 color appearance model.
     */
    public static Cam16Color fromXyz(double x, double y, double z, ViewingConditions viewingConditions) {
        // Transform XYZ to 'cone'/'rgb' responses
        double rT = x * RGB_TO_CONE_MATRIX[0][0] + y * RGB_TO_CONE_MATRIX[0][1] + z * RGB_TO_CONE_MATRIX[0][2];
        double gT = x * RGB_TO_CONE_MATRIX[1][0] + y * RGB_TO_CONE_MATRIX[1][1] + z * RGB_TO_CONE_MATRIX[1][2];
        double bT = x * RGB_TO_CONE_MATRIX[2][0] + y * RGB_TO_CONE_MATRIX[2][1] + z * RGB_TO_CONE_MATRIX[2][2];

        // Discount illumination
        double rD = viewingConditions.getRgbMultipliers()[0] * rT;
        double gD = viewingConditions.getRgbMultipliers()[1] * gT;
        double bD = viewingConditions.getRgbMultipliers()[2] * bT;

        // Chromatic adaptation
        double rAF =
                pow((viewingConditions.getAdaptationFactor() * abs(rD)) / 100.0, 0.42);
        // Like rAF, pow takes the absolute value because a negative base with exponent 0.42 gives
        // NaN; the sign comes back through signum below.
        double gAF =
                pow((viewingConditions.getAdaptationFactor() * abs(gD)) / 100.0, 0.42);
        double bAF =
                pow((viewingConditions.getAdaptationFactor() * abs(bD)) / 100.0, 0.42);
        // 400x / (x + 27.13) keeps each magnitude below 400; e.g. x = 27.13 gives 200. toXyz
        // reverses it with 27.13|r| / (400 − |r|).
        double rA = (signum(rD) * 400.0 * rAF) / (rAF + 27.13);
        double gA = (signum(gD) * 400.0 * gAF) / (gAF + 27.13);
        double bA = (signum(bD) * 400.0 * bAF) / (bAF + 27.13);
        // redness-greenness
        double a = (11.0 * rA + -12.0 * gA + bA) / 11.0;
        // yellowness-blueness
        double b = (rA + gA - 2.0 * bA) / 9.0;
        // auxiliary components
        double u = (20.0 * rA + 20.0 * gA + 21.0 * bA) / 20.0;
        double p2 = (40.0 * rA + 20.0 * gA + bA) / 20.0;

        // hue
        double atan2 = atan2(b, a);
        double atanDegrees = toDegrees(atan2);
        // Degrees from atan2 lie in [-180, 180], so adding 360 to negatives leaves hue in [0,
        // 360).
        double hue =
                atanDegrees < 0
                        ? atanDegrees + 360.0
                        : atanDegrees >= 360 ? atanDegrees - 360.0 : atanDegrees;
        // Used only for a* and b* at the end; J below is 100·(ac / achromatic response)^(c·z), so
        // ac equal to that response gives J = 100.
        double hueRadians = toRadians(hue);

        // achromatic response to color
        double ac = p2 * viewingConditions.getNbb();

        // 计算 CAM16 predictors
        // lightness
        double j =
                100.0 * pow(ac / viewingConditions.getAchromaticResponse(), viewingConditions.getC() * viewingConditions.getZ());
        // brightness, a function of J
        double q =
                (4.0 / viewingConditions.getC())
                        * sqrt(j / 100.0)
                        * (viewingConditions.getAchromaticResponse() + 4.0)
                        * (viewingConditions.getFlRoot());

        // chroma, colorfulness and saturation
        double huePrime = (hue < 20.14) ? hue + 360 : hue;
        // eHue = 0.25(cos(...) + 3.8) always lies between 0.7 and 1.2, scaling p1 by hue.
        double eHue = 0.25 * (cos(2.0 + toRadians(huePrime)) + 3.8);
        double p1 = 50000.0 / 13.0 * eHue * viewingConditions.getNc() * viewingConditions.getNcb();
        double t = (p1 * hypot(a, b)) / (u + 0.305);
        double alpha = pow(1.64 - pow(0.29, viewingConditions.getBackgroundRatio()), 0.73) * pow(t, 0.9);
        // C = alpha·sqrt(J/100), so J = 0 gives zero chroma; toXyz divides by the same root to
        // recover alpha.
        double c = alpha * sqrt(j / 100.0);

        double m = c * viewingConditions.getFlRoot();
        double s = 50.0 * sqrt((alpha * viewingConditions.getC()) / (viewingConditions.getAchromaticResponse() + 4.0));

        // CAM16-UCS components
        double jStar = (1.7000000000000002 * j) / (1 + 0.007 * j);
        double mStar = log1p(0.0228 * m) * 43.859649122807014;
        double aStar = mStar * cos(hueRadians);
        double bStar = mStar * sin(hueRadians);
        return new Cam16Color(hue, c, j, q, m, s, jStar, aStar, bStar);
    }

    /**
     * 欧氏距离
     *
     * @param other 另个 Cam16Color
     * @return 离另个 Cam16Color 的距离
     */
    public double distanceTo(Cam16Color other) {
        // Uses J* (from getBrightness), a* and b*; the straight-line length d is then compressed
        // to 1.41·d^0.63, e.g. d = 1 gives 1.41 and d = 10 about 6.02.
        double dJ = getBrightness() - other.getBrightness();
        double dA = getA() - other.getA();
        double dB = getB() - other.getB();

        double dEPrime = sqrt(dJ * dJ + dA * dA + dB * dB);
        double dE = 1.41 * pow(dEPrime, 0.63);
        return dE;
    }

    /**
     * 亮，0为黑, 100为白.
     */
    public double getLightness() {
        return brightness;
    }

    /**
     * 色相
     */
    public double getHue() {
        return hue;
    }

    /**
     * 色度
     */
    public double getChroma() {
        return chroma;
    }

    public double getBrightness() {
        return lightnessQ;
    }

    public double getChromaScaled() {
        return chromaScaled;
    }

    public double getColorfulness() {
        return colorfulness;
    }

    public double getSaturation() {
        return saturation;
    }

    public double getA() {
        return aCoord;
    }

    public double getB() {
        return bCoord;
    }

    /**
     * Converts to ARGB in the default viewing conditions.
     */
    public int toRgb() {
        return toRgb(ViewingConditions.DEFAULT);
    }

    /**
     * Given 给定的 viewing conditions, produce ARGB
     */
    public int toRgb(ViewingConditions viewingConditions) {
        // Reuses this instance's buffer instead of allocating; the values are read out immediately
        // after toXyz fills it.
        double[] xyzBuf = xyzBuffer;
        toXyz(viewingConditions, xyzBuf);

        double x = xyzBuf[0];
        double y = xyzBuf[1];
        double z = xyzBuf[2];
        return ColorConversions.argbFromXyz(x, y, z);
    }
    /**
     * Scratch array overwritten by each toRgb call.
     */
    public final double[] xyzBuffer = new double[] {0, 0, 0};

    public double[] toXyz(
            ViewingConditions viewingConditions,
           double[] xyzBuffer) {
        // alpha is forced to 0 when chroma or J is 0, so J = 0 never reaches the division by
        // sqrt(J/100).
        double alpha =
                (getChroma() == 0.0 || getLightness() == 0.0) ? 0.0 : getChroma() / sqrt(getLightness() / 100.0);

        // Undoes the alpha = (1.64 − 0.29^n)^0.73 · t^0.9 step of fromXyz.
        double t =
                pow(
                        alpha / pow(1.64 - pow(0.29, viewingConditions.getBackgroundRatio()), 0.73),
                        1.0 / 0.9);
        double hRad = toRadians(getHue());

        double eHue = 0.25 * (cos(hRad + 2.0) + 3.8);
        // Undoes J = 100·(ac / achromatic response)^(c·z) by raising J/100 to 1/(c·z).
        double ac =
                        viewingConditions.getAchromaticResponse() * pow(getLightness() / 100.0, 1.0 / viewingConditions.getC() / viewingConditions.getZ());
        double p1 = eHue * (50000.0 / 13.0) * viewingConditions.getNc() * viewingConditions.getNcb();
        double p2 = ac / viewingConditions.getNbb();

        double hSin = sin(hRad);
        double hCos = cos(hRad);

        // gamma is solved from t, p1 and p2 so that a = gamma·cos(h) and b = gamma·sin(h) point
        // along the stored hue.
        double gamma = (23.0 * (p2 + 0.305) * t) / (23.0 * p1 + 11 * t * hCos + 108.0 * t * hSin);
        double a = gamma * hCos;
        double b = gamma * hSin;
        double rA = (460.0 * p2 + 451.0 * a + 288.0 * b) / 1403.0;
        double gA = (460.0 * p2 - 891.0 * a - 261.0 * b) / 1403.0;
        double bA = (460.0 * p2 - 220.0 * a - 6300.0 * b) / 1403.0;

        // Inverts the 400x / (x + 27.13) compression, e.g. |rA| = 200 gives 27.13; max turns the
        // negative result for |rA| above 400 into 0.
        double rCBase = max(0, (27.13 * abs(rA)) / (400.0 - abs(rA)));
        // The 1/0.42 power undoes fromXyz's 0.42 exponent, 100 / adaptation factor undoes its
        // scaling, and signum restores the sign.
        double rC = signum(rA) * (100.0 / viewingConditions.getAdaptationFactor()) * pow(rCBase, 1.0 / 0.42);
        double gCBase = max(0, (27.13 * abs(gA)) / (400.0 - abs(gA)));
        double gC = signum(gA) * (100.0 / viewingConditions.getAdaptationFactor()) * pow(gCBase, 1.0 / 0.42);
        double bCBase = max(0, (27.13 * abs(bA)) / (400.0 - abs(bA)));
        double bC = signum(bA) * (100.0 / viewingConditions.getAdaptationFactor()) * pow(bCBase, 1.0 / 0.42);
        double rF = rC / viewingConditions.getRgbMultipliers()[0];
        double gF = gC / viewingConditions.getRgbMultipliers()[1];
        double bF = bC / viewingConditions.getRgbMultipliers()[2];

        double x = CONE_TO_RGB_MATRIX[0][0] * rF + CONE_TO_RGB_MATRIX[0][1] * gF + CONE_TO_RGB_MATRIX[0][2] * bF;
        double y = CONE_TO_RGB_MATRIX[1][0] * rF + CONE_TO_RGB_MATRIX[1][1] * gF + CONE_TO_RGB_MATRIX[1][2] * bF;
        double z = CONE_TO_RGB_MATRIX[2][0] * rF + CONE_TO_RGB_MATRIX[2][1] * gF + CONE_TO_RGB_MATRIX[2][2] * bF;

        // Writes into the caller's array and returns it, or allocates a new one when the buffer is
        // null.
        if (xyzBuffer != null) {
          xyzBuffer[0] = x;
          xyzBuffer[1] = y;
          xyzBuffer[2] = z;
          return xyzBuffer;
        } else {
          return new double[]{x, y, z};
        }
    }
}
