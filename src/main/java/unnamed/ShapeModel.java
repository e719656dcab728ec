package unnamed;

/** The shape a view is clipped or drawn to (made and read by a ShapeFactory). */
public class ShapeModel {
}
