package unnamed;

/** A controller a StateController can be attached to. */
public interface Controller {
}
