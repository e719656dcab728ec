package unnamed;

/** The shape a view is clipped or drawn to (made and read by a ShapeFactory): Material's shape appearance. */
public class ShapeModel extends com.google.android.material.shape.ShapeAppearanceModel {
}
