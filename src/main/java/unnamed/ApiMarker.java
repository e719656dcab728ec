/*
 * Annotation for types and methods, itself deprecated and recorded in generated docs.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Deprecated
@Documented
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface ApiMarker {
}
