/*
 * Compares two floats by absolute value, true only when the first is strictly larger.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class FloatMath {

    public static boolean isAbsGreater(float fValue, float sValue) {
        return Math.abs(fValue) > Math.abs(sValue);
    }
}
