package unnamed;

public @interface JvmMemberName { String name(); }
