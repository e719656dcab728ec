/*
 * Lists the immediate entries of one directory as PathTreeNode children of a given parent node.
 * collectTree walks the parent's path to depth 1, the visitor callbacks append one node per
 * visited path to entries, and the filled deque is handed back while a fresh one replaces it, so
 * one collector can serve repeated calls.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nPathTreeWalk.kt\nKotlin\n*S Kotlin\n*F\n+ 1 PathTreeWalk.kt\nkotlin/io/path/DirectoryEntriesReader\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,180:1\n1#2:181\n*E\n")
public final class PathTreeCollector extends SimpleFileVisitor<Path> {
    public final boolean followLinks;
    @NotNull
    public kotlin.collections.ArrayDeque<PathTreeNode> entries;
    @Nullable
    public PathTreeNode currentParent;

    public PathTreeCollector(boolean followLinks) {
        this.followLinks = followLinks;
        this.entries = new kotlin.collections.ArrayDeque<>();
    }

    public final boolean isFollowLinks() {
        return this.followLinks;
    }

    @NotNull
    public final List<PathTreeNode> collectTree(@NotNull PathTreeNode parent) {
        try {
            parent.getClass();
            this.currentParent = parent;
            // At depth 1 only the start directory gets preVisitDirectory; every child,
            // subdirectories included, arrives through visitFile, so child nodes carry a null file
            // key.
            Files.walkFileTree(parent.getPath(), kotlin.io.path.LinkFollowing.INSTANCE.toVisitOptions(this.followLinks), 1, (FileVisitor) this);
            // The first node is the start path itself, added by the first callback; dropping it
            // leaves only the children.
            this.entries.removeFirst();
            kotlin.collections.ArrayDeque<PathTreeNode> entries = this.entries;
            this.entries = new kotlin.collections.ArrayDeque<>();
            return entries;
        } catch (Throwable thrown) {
            // Any Throwable from the walk, a checked IOException included, propagates unchanged
            // without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public FileVisitResult preVisitDirectory(@NotNull Path dir, @NotNull BasicFileAttributes attrs) throws IOException {
        dir.getClass();
        attrs.getClass();
        // currentParent must be set by collectTree before the walk, since every node created here
        // links to it.
        this.entries.add(new PathTreeNode(dir, attrs.fileKey(), this.currentParent));
        FileVisitResult fileVisitResult = super.preVisitDirectory(dir, attrs);
        fileVisitResult.getClass();
        return fileVisitResult;
    }

    @Override
    @NotNull
    public FileVisitResult visitFile(@NotNull Path file, @NotNull BasicFileAttributes attrs) throws IOException {
        file.getClass();
        attrs.getClass();
        this.entries.add(new PathTreeNode(file, null, this.currentParent));
        FileVisitResult fileVisitResult = super.visitFile(file, attrs);
        fileVisitResult.getClass();
        return fileVisitResult;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
