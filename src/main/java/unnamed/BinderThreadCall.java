package unnamed;

public @interface BinderThreadCall {}
