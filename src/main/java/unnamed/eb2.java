package unnamed;

public @interface eb2 { int onConflict(); }
