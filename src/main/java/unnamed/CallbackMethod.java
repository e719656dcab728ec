package unnamed;

public @interface CallbackMethod {}
