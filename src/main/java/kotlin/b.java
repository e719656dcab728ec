package kotlin;

/** ExperimentalStdlibApi under its shrunk name: the marker class of WasExperimental. */
public @interface b {}
