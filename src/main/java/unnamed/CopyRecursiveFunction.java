/*
 * Function object that captures the link options, the error and copy callbacks, and the source,
 * target and target-root paths. When invoked with a visitor builder, it passes all of them with
 * that builder to the recursive-copy visitor setup in the Kotlin path helpers and returns that
 * result.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;

import kotlin.io.path.PathsKt__PathRecursiveFunctionsKt;
import kotlin.jvm.functions.Function1;

// 将捕获的参数转交给递归复制的访问逻辑
public final class CopyRecursiveFunction implements Function1 {
   public final ArrayList linkOptions;
   public final PathCallback onError;
   public final Path source;
   public final Path target;
   public final Path targetRoot;
   public final PathCallback onCopy;

   public CopyRecursiveFunction(ArrayList linkOptions, PathCallback onError, Path source, Path target, Path targetRoot, PathCallback onCopy) {
      this.linkOptions = linkOptions;
      this.onError = onError;
      this.source = source;
      this.target = target;
      this.targetRoot = targetRoot;
      this.onCopy = onCopy;
   }

   @Override
   public final Object invoke(Object visitor) {
      // The argument must be a VisitorBuilder; any other type fails the cast with
      // ClassCastException.
      return PathsKt__PathRecursiveFunctionsKt.J(this.linkOptions, this.onError, this.source, this.target, this.targetRoot, this.onCopy, (VisitorBuilder)visitor);
   }
}
