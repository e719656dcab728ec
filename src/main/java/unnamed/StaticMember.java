package unnamed;

/** Marks a member the compiled Kotlin source declared static (ResponseParser); it has no effect. */
public @interface StaticMember {}
