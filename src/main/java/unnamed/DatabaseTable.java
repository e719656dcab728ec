/*
 * A runtime-retained type annotation that carries a table name readable through reflection.
 */
package unnamed;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME) @java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE) public @interface DatabaseTable { String tableName(); }
