package unnamed;

import androidx.annotation.Nullable;

/**
 * 提供标签
 */
public interface LabelProvider {
    /**
     * 获取标签
     *
     * @return 标签字符串，可能为null.
     */
    @Nullable
    String getLabel();
}
