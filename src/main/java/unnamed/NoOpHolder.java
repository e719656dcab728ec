package unnamed;

/**
 * 持有空操作（no-op）方法的工具类。
 */
public final class NoOpHolder {

    /**
     * 空操作方法。
     */
    public static void noOp() {
    }
}
