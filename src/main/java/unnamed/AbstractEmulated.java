package unnamed;

/**
 * Empty abstract base that only carries the markers, with emulated set to true.
 */
@ClassMarker
@ElementMarker(
        emulated = true
)
public abstract class AbstractEmulated {
}
