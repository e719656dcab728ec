/*
 * Extends Matrix's default plugin listener so that each reported issue is also printed to standard
 * output with its content, after the default handling in super.
 */
package unnamed;

import android.app.Application;

import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;

import org.jetbrains.annotations.NotNull;

public final class MatrixPluginListener extends DefaultPluginListener {
   public MatrixPluginListener(@NotNull Application application) {
      super(application);
   }

   @Override
   public void onReportIssue(@NotNull Issue issue) {
      super.onReportIssue(issue);
      String message = "Matrix Reported Issue: " + issue.getContent();
      System.out.println(message);
   }
}
