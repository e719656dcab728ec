/*
 * Sets up Tencent Matrix with one trace plugin that has FPS, slow-method, ANR and startup tracing
 * turned on. The listener prints each reported issue. The plugin is started only after Matrix.init
 * has registered it with the built Matrix instance.
 */
package unnamed;

import android.app.Application;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;

import org.jetbrains.annotations.NotNull;

public final class MatrixHelper {
   @NotNull
   public static final MatrixHelper INSTANCE = new MatrixHelper();

   public final void init(@NotNull Application application) {
      Matrix.Builder builder = (new Matrix.Builder(application)).patchListener(new MatrixPluginListener(application));
      TraceConfig traceConfig = (new TraceConfig.Builder()).enableFPS(true).enableEvilMethodTrace(true).enableAnrTrace(true).enableStartup(true).build();
      TracePlugin tracePlugin = new TracePlugin(traceConfig);
      builder.plugin(tracePlugin);
      Matrix.init(builder.build());
      tracePlugin.start();
   }
}
