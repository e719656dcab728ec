/*
 * Abstract producer of a result of type T, built from a list of Config objects, from a list of
 * names, or as a default. getConfigs supplies the configs on a worker thread.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import java.util.ArrayList;
import java.util.List;
import androidx.annotation.AnyThread;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public abstract class ResultProcessor<T> {

    @AnyThread
    public abstract T process(List<Config> list);


    @AnyThread
    public abstract T createDefault();


    @AnyThread
    public abstract T processNames(List<String> names);

    @WorkerThread
    public List<Config> getConfigs() throws Exception {
        // Returns a new empty list unless overridden.
        return new ArrayList();
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public static class NoOpProcessor extends ResultProcessor<Void> {
        @Override
        public  Void createDefault() {
            return null;
        }

        @Override
        public  Void process(List<Config> configs) {
            return null;
        }

        @Override
        public  Void processNames(List<String> names) {
            return null;
        }
    }
}
