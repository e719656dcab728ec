package unnamed;

public @interface SdkApi {}
