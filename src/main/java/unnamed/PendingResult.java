package unnamed;

/** The result of a Play services call, given when it is ready. */
public abstract class PendingResult<R extends StatusHolder> {
}
