/*
 * A runtime-retained field annotation that carries a column name and a type code.
 */
package unnamed;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.FIELD) public @interface DatabaseField { String fieldName(); int fieldType(); }
