/*
 * Callbacks for the life of a piece of work identified by a WorkToken: start, retry, finish with
 * optional runtime extras, stop, and cancel. Retry and stop also carry an int code.
 */
package unnamed;

import androidx.work.WorkerParameters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WorkExecutionListener {
   void onExecutionStart(@NotNull WorkToken token);

   void onExecutionRetry(@NotNull WorkToken token, int code);

   void onExecutionFinished(@NotNull WorkToken token, @Nullable WorkerParameters.RuntimeExtras extras);

   void onExecutionStopped(@NotNull WorkToken token, int code);

   void onExecutionCancelled(@NotNull WorkToken token);
}
