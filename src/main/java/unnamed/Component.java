package unnamed;

/** A part of a larger whole. */
public interface Component {
}
