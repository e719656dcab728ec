package unnamed;

/**
 * uc5 的工厂方法
 */
public final class ViewModelFactory {

    /**
     * 由 spec 的两个值与给定的 systemId 构建 uc5 实例
     */
    @sq3
    public static final uc5 create(@sq3 sc6 spec, int systemId) {
        // The order is fixed: spec.f() first, spec.e() second, then systemId.
        return new uc5(spec.f(), spec.e(), systemId);
    }
}
