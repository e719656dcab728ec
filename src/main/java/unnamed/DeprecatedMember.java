package unnamed;

public @interface DeprecatedMember { String message(); kotlin.DeprecationLevel level() default kotlin.DeprecationLevel.WARNING; ReplaceWithExpression replaceWith() default @ReplaceWithExpression(expression = ""); }
