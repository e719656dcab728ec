package unnamed;

public @interface DrawableRes2 {}
