package unnamed;

import org.jetbrains.annotations.NotNull;

/**
 * Item 输入结果监听
 * @param <D> item 数据
 */
public interface ItemInputListener<D> extends SelectionAdapter.SelectionCallback<D> {

    /**
     * 输入内容监听
     * @param position 数据位置
     * @param content 输入内容
     * @param type 输入类型
     */
    boolean onInputResult(int position, @NotNull String content, int type, int mask);
}
