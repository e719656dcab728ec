/*
 * Kotlin declaration container that also exposes the Java Class it targets.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

import kotlin.reflect.KDeclarationContainer;

public interface TargetClassProvider extends KDeclarationContainer {
    @NotNull
    Class<?> getTargetClass();
}
