/*
 * A file-tree visitor in which each of the four callbacks first runs its optional function and
 * falls back to SimpleFileVisitor's default when that function is absent or returns null. The
 * functions are set once in the constructor, so one instance acts the same through a whole walk.
 * The defaults continue the walk for directories and files. They rethrow the IOException in
 * visitFileFailed, and in postVisitDirectory when one is given, which ends the walk.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class DelegatingFileVisitor extends SimpleFileVisitor<Path> {
    @Nullable
    public final BinaryFunction<Path, IOException, FileVisitResult> postVisitAction;
    @Nullable
    public final BinaryFunction<Path, BasicFileAttributes, FileVisitResult> preVisitAction;
    @Nullable
    public final BinaryFunction<Path, IOException, FileVisitResult> visitFailedAction;
    @Nullable
    public final BinaryFunction<Path, BasicFileAttributes, FileVisitResult> visitFileAction;

    /**
     * The casts are unchecked and erased at run time; they let callers pass functions typed over
     * supertypes of Path, the attributes or IOException.
     */
    public DelegatingFileVisitor(@Nullable BinaryFunction<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> preVisitAction, @Nullable BinaryFunction<? super Path, ? super BasicFileAttributes, ? extends FileVisitResult> visitFileAction, @Nullable BinaryFunction<? super Path, ? super IOException, ? extends FileVisitResult> visitFailedAction, @Nullable BinaryFunction<? super Path, ? super IOException, ? extends FileVisitResult> postVisitAction) {
        this.preVisitAction = (BinaryFunction<Path, BasicFileAttributes, FileVisitResult>) preVisitAction;
        this.visitFileAction = (BinaryFunction<Path, BasicFileAttributes, FileVisitResult>) visitFileAction;
        this.visitFailedAction = (BinaryFunction<Path, IOException, FileVisitResult>) visitFailedAction;
        this.postVisitAction = (BinaryFunction<Path, IOException, FileVisitResult>) postVisitAction;
    }

    @Override
    @NotNull
    public FileVisitResult preVisitDirectory(@NotNull Path dir, @NotNull BasicFileAttributes attrs) throws IOException {
        FileVisitResult invoke;
        BinaryFunction<Path, BasicFileAttributes, FileVisitResult> action = this.preVisitAction;
        // A null result means no decision and falls through to the default, so this method never
        // returns null even though it runs caller code.
        if (!(action == null || (invoke = action.invoke(dir, attrs)) == null)) {
            return invoke;
        }
        FileVisitResult preVisitDirectory = super.preVisitDirectory(dir, attrs);
        return preVisitDirectory;
    }

    @Override
    @NotNull
    public FileVisitResult visitFile(@NotNull Path file, @NotNull BasicFileAttributes attrs) throws IOException {
        FileVisitResult invoke;
        BinaryFunction<Path, BasicFileAttributes, FileVisitResult> action = this.visitFileAction;
        // Same fallback as preVisitDirectory; with no function, or a null result, the default
        // returns CONTINUE.
        if (!(action == null || (invoke = action.invoke(file, attrs)) == null)) {
            return invoke;
        }
        FileVisitResult visitFile = super.visitFile(file, attrs);
        return visitFile;
    }

    @Override
    @NotNull
    public FileVisitResult visitFileFailed(@NotNull Path file, @NotNull IOException exc) throws IOException {
        FileVisitResult invoke;
        BinaryFunction<Path, IOException, FileVisitResult> action = this.visitFailedAction;
        // With no function, or one returning null, the default rethrows exc, so an unreadable
        // entry aborts the walk.
        if (!(action == null || (invoke = action.invoke(file, exc)) == null)) {
            return invoke;
        }
        FileVisitResult visitFileFailed = super.visitFileFailed(file, exc);
        return visitFileFailed;
    }

    @Override
    @NotNull
    public FileVisitResult postVisitDirectory(@NotNull Path dir, @Nullable IOException exc) throws IOException {
        FileVisitResult invoke;
        BinaryFunction<Path, IOException, FileVisitResult> action = this.postVisitAction;
        // exc is null when the directory's entries were all visited without error; the default
        // rethrows it when it is not.
        if (!(action == null || (invoke = action.invoke(dir, exc)) == null)) {
            return invoke;
        }
        FileVisitResult postVisitDirectory = super.postVisitDirectory(dir, exc);
        return postVisitDirectory;
    }
}
