package unnamed;

import org.jetbrains.annotations.NotNull;

public interface TargetClassProvider extends wj2 {
    @NotNull
    Class<?> getTargetClass();
}
