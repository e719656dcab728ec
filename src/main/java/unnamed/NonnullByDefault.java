package unnamed;

public @interface NonnullByDefault {}
