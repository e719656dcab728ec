package unnamed;

/**
 * 提供标签
 */
public interface LabelProvider {
    /**
     * 获取标签
     *
     * @return 标签字符串，可能为null.
     */
    @yr3
    String getLabel();
}
