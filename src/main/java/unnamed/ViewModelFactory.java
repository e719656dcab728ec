package unnamed;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkGenerationalId;
import org.jetbrains.annotations.NotNull;

/**
 * SystemIdInfo 的工厂方法
 */
public final class ViewModelFactory {

    /**
     * 由 spec 的两个值与给定的 systemId 构建 SystemIdInfo 实例
     */
    @NotNull
    public static final SystemIdInfo create(@NotNull WorkGenerationalId spec, int systemId) {
        // The order is fixed: the work spec id first, its generation second, then systemId.
        return new SystemIdInfo(spec.getWorkSpecId(), spec.getGeneration(), systemId);
    }
}
