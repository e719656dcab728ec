package unnamed;

public @interface BetaApi {}
