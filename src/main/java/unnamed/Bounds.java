package unnamed;

public class Bounds {
    public float scale;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public void readFrom(BoundsSource bounds) {
        left = bounds.getLeft();
        top = bounds.getTop();
        right = bounds.getRight();
        bottom = bounds.getBottom();
        // The float cast keeps the fraction, so a scale of 2.75 is stored as 2.75.
        scale = (float) bounds.getScale();
    }

    public int getHeight() {
        return bottom - top;
    }

    public int getWidth() {
        return right - left;
    }
}
