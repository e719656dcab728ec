/*
 * Runnable jobs that look up WorkManager work info from its database and deliver the result
 * through a future. run calls compute and completes the shared future with the value or with
 * whatever was thrown. Each static factory returns a job bound to one kind of lookup (ids, unique
 * name, single id, tag or a WorkQuery), and no query runs until something calls run. A caller
 * hands the job to an executor and listens on getFuture.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.work.WorkInfo;
import androidx.work.WorkQuery;
import androidx.work.impl.model.WorkSpec;

import java.util.List;
import java.util.UUID;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.RawQueries;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A {@link Runnable} that computes a value and completes a {@link ListenableFuture} with it, or
 * with the error thrown while computing it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class WorkInfoFuture<T> implements Runnable {

    /**
     * Created with the job and completed once by run, so getFuture can be handed out before the
     * query has run.
     */
    public final ManualFuture<T> future = ManualFuture.create();

    @NonNull
    public ListenableFuture<T> getFuture() {
        // The future stays pending until run is called on some thread.
        return future;
    }

    @Override
    public void run() {
        try {
            T value = compute();
            future.set(value);
        } catch (Throwable throwable) {
            // Catches Throwable, so Errors and runtime exceptions from the database both end up on
            // the future instead of propagating out of run.
            future.setException(throwable);
        }
    }

    /**
     * Marked for a worker thread because each factory implementation queries the database directly
     * on the calling thread.
     */
    @WorkerThread
    public abstract T compute();


    //----------------------------------------------------------------------------------------
    // Factory methods
    //----------------------------------------------------------------------------------------

    @NonNull
    public static WorkInfoFuture<List<WorkInfo>> workInfosByIds(@NonNull final WorkManagerImpl workManager, @NonNull final List<String> ids) {
        // The workManager and ids arguments are captured, so the lookup uses their values at the
        // time run is called.
        return new WorkInfoFuture<List<WorkInfo>>() {
            @Override
            public List<WorkInfo> compute() {
                // Rows are fetched as work-status records and then mapped into WorkInfo objects by
                // the shared WORK_INFO_MAPPER, as in the other list factories.
                List<WorkSpec.WorkInfoPojo> workSpecList = workManager.getWorkDatabase().workSpecDao().getWorkStatusPojoForIds(ids);
                return WorkSpec.WORK_INFO_MAPPER.apply(workSpecList);
            }
        };
    }

    @NonNull
    public static WorkInfoFuture<List<WorkInfo>> workInfosForUniqueWork(@NonNull final WorkManagerImpl workManager, @NonNull final String name) {
        return new WorkInfoFuture<List<WorkInfo>>() {
            @Override
            public List<WorkInfo> compute() {
                List<WorkSpec.WorkInfoPojo> workSpecList = workManager.getWorkDatabase().workSpecDao().getWorkStatusPojoForName(name);
                return WorkSpec.WORK_INFO_MAPPER.apply(workSpecList);
            }
        };
    }

    @NonNull
    public static WorkInfoFuture<WorkInfo> workInfoById(@NonNull final WorkManagerImpl workManager, @NonNull final UUID id) {
        return new WorkInfoFuture<WorkInfo>() {
            @Override
            public WorkInfo compute() {
                WorkSpec.WorkInfoPojo workSpec = workManager.getWorkDatabase().workSpecDao().getWorkStatusPojoForId(id.toString());
                // A missing row gives a null WorkInfo and not an exception, so the future
                // completes normally with null.
                return workSpec != null ? workSpec.toWorkInfo() : null;
            }
        };
    }

    @NonNull
    public static WorkInfoFuture<List<WorkInfo>> workInfosByTag(@NonNull final WorkManagerImpl workManager, @NonNull final String tag) {
        return new WorkInfoFuture<List<WorkInfo>>() {
            @Override
            public List<WorkInfo> compute() {
                List<WorkSpec.WorkInfoPojo> workSpecList = workManager.getWorkDatabase().workSpecDao().getWorkStatusPojoForTag(tag);
                return WorkSpec.WORK_INFO_MAPPER.apply(workSpecList);
            }
        };
    }

    @NonNull
    public static WorkInfoFuture<List<WorkInfo>> workInfosByQuery(@NonNull final WorkManagerImpl workManager, @NonNull final WorkQuery query) {
        return new WorkInfoFuture<List<WorkInfo>>() {
            @Override
            public List<WorkInfo> compute() {
                // The WorkQuery is first turned into a raw SQL query and then run through the raw
                // work-info DAO instead of the regular work spec DAO.
                List<WorkSpec.WorkInfoPojo> workSpecList = workManager.getWorkDatabase().rawWorkInfoDao().getWorkInfoPojos(RawQueries.toRawQuery(query));
                return WorkSpec.WORK_INFO_MAPPER.apply(workSpecList);
            }
        };
    }
}
