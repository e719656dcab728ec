package unnamed;

public @interface KotlinDeprecated { String message(); kotlin.DeprecationLevel level() default kotlin.DeprecationLevel.WARNING; ReplaceWithExpression replaceWith() default @ReplaceWithExpression(expression = ""); }
