package unnamed;

/** java.time.temporal.TemporalUnit under another name. */
public interface DateTimeUnit extends java.time.temporal.TemporalUnit {}
