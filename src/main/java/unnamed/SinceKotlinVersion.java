package unnamed;

public @interface SinceKotlinVersion { String version(); }
