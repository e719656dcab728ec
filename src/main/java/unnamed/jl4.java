package unnamed;

public @interface jl4 { int value(); }
