package unnamed;

public @interface NotifyHook {}
