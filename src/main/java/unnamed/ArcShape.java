/*
 * A path-based shape whose drawArc draws an arc and then a straight line to a point at distance f3
 * * f2 from the origin, placed by the angle f.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ArcShape extends PathShape {
    public float mSweepAngle;

    @Deprecated
    public ArcShape(float f) {
        this.mSweepAngle = f;
    }

    public ArcShape() {
        // -1 is the value a shape built without an angle keeps; drawArc never reads this field.
        this.mSweepAngle = -1.0f;
    }

    @Override
    public void drawArc(@NonNull PathBuilder pathBuilder, float f, float f2, float f3) {
        pathBuilder.arcTo(0.0f, f3 * f2, 180.0f, (float) (180 - f));
        double d = (double) f3;
        double d2 = (double) f2;
        // With r = f3 * f2, the line ends at (r·sin f, r·sin(90 − f)); for f = 90 that is (r, 0),
        // and for f = 0 it is (0, r).
        pathBuilder.lineTo((float) (Math.sin(Math.toRadians((double) f)) * d * d2), (float) (d * Math.sin(Math.toRadians((double) (90.0f - f))) * d2));
    }
}
