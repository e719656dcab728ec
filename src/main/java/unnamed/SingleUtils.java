package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Utility methods that turn a {@link PendingResult} into a {@link TaskHandle} completed from the
 * pending result's status.
 */
@Marker3
public class SingleUtils {
    /**
     * One shared converter is passed to every listener built by toSingleMapped.
     */
    public static final StatusConverter defaultScheduler = new DefaultStatusConverter();

    /**
     * Returns a new {@link TaskHandle} based on the given {@link PendingResult} that completes with
     * the given holder.
     *
     * @param <R> The {@link PendingResult} type.
     * @param <T> The result type.
     * @param pendingResult The {@link PendingResult} to wait for.
     * @param result The holder the task completes with.
     */
    @NonNull
    @Marker3
    public static <R extends StatusHolder, T extends ValueHolder<R>> TaskHandle<T> toSingleValue(@NonNull PendingResult<R> pendingResult, @NonNull T result) {
        // The holder is wrapped in a HolderMapper and passed to toSingleMapped.
        return toSingleMapped(pendingResult, new HolderMapper(result));
    }

    /**
     * Returns a new {@link TaskHandle} based on the given {@link PendingResult}. The provided
     * {@code resultMapper} maps the result object to the task's value.
     *
     * @param <R> The {@link PendingResult} type.
     * @param pendingResult The {@link PendingResult} to wait for.
     * @param resultMapper The function converting the {@link StatusHolder} to some value.
     */
    @NonNull
    @Marker3
    public static <R extends StatusHolder, T> TaskHandle<T> toSingleMapped(@NonNull PendingResult<R> pendingResult, @NonNull SingleUtils.Mapper<R, T> resultMapper) {
        // Returns at once without waiting for pendingResult. The listener registered here receives
        // pendingResult, the callback, resultMapper and this shared converter.
        StatusConverter scheduler = defaultScheduler;
        InitCallback resultInitCallback = new InitCallback<>();
        pendingResult.addStatusListener(new MappingStatusListener(pendingResult, resultInitCallback, resultMapper, scheduler));
        return resultInitCallback.getTask();
    }

    /**
     * Returns a new {@link TaskHandle} based on the given {@link PendingResult} that carries no value.
     */
    @NonNull
    @Marker3
    public static <R extends StatusHolder> TaskHandle<Void> toSingleVoid(@NonNull PendingResult<R> pendingResult) {
        // VoidMapper supplies the mapper for a task that carries no value.
        return toSingleMapped(pendingResult, new VoidMapper());
    }

    /**
     * Result mapper for {@link #toSingleMapped(PendingResult, Mapper)}.
     */
    @Marker3
    public interface Mapper<R extends StatusHolder, T> {
        /**
         * Maps a {@link StatusHolder} result to some value.
         *
         * @param status The status holder to map
         * @return The mapped value
         */
        @Marker3
        @Nullable
        T map(@NonNull R status);
    }
}
