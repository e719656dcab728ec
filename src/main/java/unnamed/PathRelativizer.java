/*
 * Normalizes both paths, relativizes the path against the base, checks that the base's leading
 * ".." parts are matched by the path, and drops a trailing separator from the result.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

/**
 * 计算path相对于base的相对路径
 */
public final class PathRelativizer {
    @NotNull
    public static final PathRelativizer INSTANCE = new PathRelativizer();

    /**
     * The empty path stands for the current directory; PARENT_DIR is a single ".." name.
     */
    public static final Path CURRENT_DIR = Paths.get("");
    public static final Path PARENT_DIR = Paths.get("..");

    @NotNull
    public final Path relativeTo(@NotNull Path path, @NotNull Path base) {
        Path normalizedBase = base.normalize();
        Path normalizedPath = path.normalize();
        Path relativePath = normalizedBase.relativize(normalizedPath);
        // While the base starts with "..", the path must have ".." at the same positions, or no
        // relative path exists. Example: base "../a" with path "b" fails.
        int commonPrefix = Math.min(normalizedBase.getNameCount(), normalizedPath.getNameCount());
        for (int index = 0; index < commonPrefix; index++) {
            if (!Intrinsics.areEqual(normalizedBase.getName(index), PARENT_DIR)) {
                break;
            }
            if (!Intrinsics.areEqual(normalizedPath.getName(index), PARENT_DIR)) {
                Failures.fail("Unable to compute relative path");
                return null;
            }
        }

        Path result = normalizedPath;
        // When the base is the current directory and differs from the path, the normalized path is
        // already relative to it. Example: base "" with path "a/b" gives "a/b".
        if (Intrinsics.areEqual(normalizedPath, normalizedBase) || !Intrinsics.areEqual(normalizedBase, CURRENT_DIR)) {
            String relativeString = relativePath.toString();
            String separator = relativePath.getFileSystem().getSeparator();
            // 去掉结尾多余的分隔符
            if (StringsKt.endsWith(relativeString, separator, false)) {
                result = relativePath.getFileSystem().getPath(kotlin.text.StringsKt.dropLast(relativeString, relativePath.getFileSystem().getSeparator().length()));
            } else {
                result = relativePath;
            }
        }

        return result;
    }
}
