package unnamed;

public @interface ReplaceWithExpression { String expression(); String[] imports() default {}; }
