package unnamed;

public @interface Since { String version(); }
