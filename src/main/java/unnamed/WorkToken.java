package unnamed;

/** Identifies one run of a unit of work (WorkManager's StartStopToken). */
public interface WorkToken {
}
