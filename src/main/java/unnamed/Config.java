package unnamed;

/** A configuration entry handed to a ResultProcessor. */
public final class Config {
}
