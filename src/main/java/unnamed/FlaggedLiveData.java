/*
 * A ValueWrapper subclass whose flag can be set through a small builder; value updates go straight
 * to the superclass.
 */
package unnamed;

/**
 * 可通过 Builder 设置标志的数据容器
 */
public class FlaggedLiveData<T> extends ValueWrapper<T> {

    public FlaggedLiveData() {
    }

    public FlaggedLiveData(T value) {
        super(value);
    }

    /**
     * Writes the flag field directly and returns the same value, so a caller can set and test it
     * in one expression.
     */
    public static boolean applyFlag(FlaggedLiveData data, boolean flag) {
        data.flag = flag;
        return flag;
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    public static class Builder<T> {
        public boolean flag;

        public FlaggedLiveData.Builder<T> setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        /**
         * Builds an instance with no initial value and copies the builder's flag into it.
         */
        public FlaggedLiveData<T> build() {
            FlaggedLiveData<T> data = new FlaggedLiveData<T>();
            FlaggedLiveData.applyFlag(data, flag);
            return data;
        }
    }
}
