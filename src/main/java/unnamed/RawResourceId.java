package unnamed;

/** Marks an int that is a raw resource id. */
public @interface RawResourceId {
}
