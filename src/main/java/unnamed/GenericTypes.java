/*
 * Finds the view-model class by walking from the screen's class up through its superclasses. For
 * each step it checks the generic superclass and takes that superclass's first type argument.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The view-model class a screen names as the first type argument of its generic base class
 * (BaseActivity<VM>, BaseVmFragment<VM>, ...).
 */
public final class GenericTypes {
    private GenericTypes() {}

    public static Class<?> classOf(Object screen) {
        Class<?> type = screen.getClass();
        while (type != null) {
            Type superType = type.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                // Only the first type argument counts. A type variable is neither a Class nor a
                // ParameterizedType, so it is skipped and the walk goes one level higher.
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    // A parameterized argument gives its raw class: an argument of List<String>
                    // yields List.
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
            }
            type = type.getSuperclass();
        }
        // Thrown when no class up to Object has a usable first type argument.
        throw new IllegalStateException("No view model type argument on " + screen.getClass());
    }

    public static Class<?> getTypeArgument(Object screen) {
        return classOf(screen);
    }
}
