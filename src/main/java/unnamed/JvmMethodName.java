package unnamed;

public @interface JvmMethodName { String name(); }
