package kotlinx.coroutines;

/** Job under its shrunk name. */
public interface t extends Job {}
