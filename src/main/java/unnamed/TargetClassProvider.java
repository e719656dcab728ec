package unnamed;

public interface TargetClassProvider extends wj2 {
    @sq3
    Class<?> getTargetClass();
}
