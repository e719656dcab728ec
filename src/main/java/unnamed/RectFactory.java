/*
 * A factory that builds a TileIndex from four float rectangle edges.
 */
package unnamed;

public interface RectFactory {
   TileIndex create(float left, float top, float right, float bottom);
}
