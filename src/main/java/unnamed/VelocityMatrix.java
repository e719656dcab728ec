/*
 * Combines translation, scale and rotation rates at one position into a velocity for a point. The
 * setters copy slopes from SlopeCurve or Oscillator objects into the fields. A null source is
 * skipped, so the earlier value stays. applyTransform then adds the resulting terms to the
 * velocity pair in place. clear zeroes the rate fields but leaves angle as last set.
 */
package unnamed;

public class VelocityMatrix {
    public static String TAG = "VelocityMatrix";
    public float scaleX = 0;
    public float scaleY = 0;
    public float translateX = 0;
    public float translateY = 0;
    public float rotate;
    public float angle;

    public void applyTransform(float locationX, float locationY, int width, int height, float[] velocity) {
        float velocityX = velocity[0];
        float velocityY = velocity[1];
        // Maps the relative location from 0..1 to -1..1 around the center: 0 gives -1, 0.5 gives 0
        // and 1 gives 1.
        locationX = (locationX - 0.5f) * 2.0f;
        locationY = (locationY - 0.5f) * 2.0f;
        velocityX += this.translateX;
        velocityY += this.translateY;
        // Scale contributes in proportion to the distance from center. For example, velocityX 0,
        // translateX 3, scaleX 2 and locationX 1 (mapped to 1) give scaledX 5.
        float scaledX = velocityX + (this.scaleX * locationX);
        velocityY += this.scaleY * locationY;
        double angleRadians = (double) ((float) Math.toRadians((double) this.angle));
        float rotateRadians = (float) Math.toRadians((double) this.rotate);
        // The rotation rate is converted from degrees to radians and multiplies these lever arms.
        // With angle 0, sin is 0 and cos is 1. So deltaX becomes -height*locationY and the y term
        // below becomes width*locationX.
        double deltaX = (Math.sin(angleRadians) * ((double) (((float) (-width)) * locationX))) - (Math.cos(angleRadians) * ((double) (((float) height) * locationY)));
        velocity[0] = scaledX + (((float) deltaX) * rotateRadians);
        velocity[1] = velocityY + (rotateRadians * ((float) ((((double) (((float) width) * locationX)) * Math.cos(angleRadians)) - (((double) (((float) height) * locationY)) * Math.sin(angleRadians)))));
    }

    public void clear() {
        this.rotate = 0.0f;
        this.translateY = 0.0f;
        this.translateX = 0.0f;
        this.scaleY = 0.0f;
        this.scaleX = 0.0f;
    }

    public void setRotationVelocity(SlopeCurve curve, float position) {
        if (curve != null) {
            this.rotate = curve.getSlope(position);
        }
    }

    /**
     * Unlike setRotationVelocity, this also sets angle, which the rotation terms in applyTransform
     * use.
     */
    public void setRotationVelocityAndAngle(Oscillator oscillator, float position) {
        if (oscillator != null) {
            this.rotate = oscillator.getSlope(position);
            this.angle = oscillator.getValue(position);
        }
    }

    public void setScaleVelocity(SlopeCurve curveX, SlopeCurve curveY, float position) {
        if (curveX != null) {
            this.scaleX = curveX.getSlope(position);
        }
        if (curveY != null) {
            this.scaleY = curveY.getSlope(position);
        }
    }

    public void setScaleVelocityFromOscillators(Oscillator oscillatorX, Oscillator oscillatorY, float position) {
        if (oscillatorX != null) {
            this.scaleX = oscillatorX.getSlope(position);
        }
        if (oscillatorY != null) {
            this.scaleY = oscillatorY.getSlope(position);
        }
    }

    public void setTranslationVelocity(SlopeCurve curveX, SlopeCurve curveY, float position) {
        if (curveX != null) {
            this.translateX = curveX.getSlope(position);
        }
        if (curveY != null) {
            this.translateY = curveY.getSlope(position);
        }
    }

    public void setTranslationVelocityFromOscillators(Oscillator oscillatorX, Oscillator oscillatorY, float position) {
        if (oscillatorX != null) {
            this.translateX = oscillatorX.getSlope(position);
        }
        if (oscillatorY != null) {
            this.translateY = oscillatorY.getSlope(position);
        }
    }
}
