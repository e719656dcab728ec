package unnamed;

/** java.time.temporal.Temporal under another name. */
public interface DateTimeValue extends java.time.temporal.Temporal {}
