/*
 * Decides for each call whether a method invocation on a target, with the given arguments, should
 * be intercepted.
 */
package unnamed;

import java.lang.reflect.Method;

public interface MethodFilter {

    boolean shouldIntercept(Object target, Method method, Object[] args);
}
