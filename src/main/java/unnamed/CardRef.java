package unnamed;

/** The card view a CardViewDelegate draws for. */
public interface CardRef {
}
