package unnamed;

/** Something with edges and a scale that Bounds reads. */
public interface BoundsSource {
    int getLeft();

    int getTop();

    int getRight();

    int getBottom();

    float getScale();
}
