/*
 * Holds a path split into a root File and a list of segment Files, with data-class style
 * accessors, copy, equality, hashing and text form over those two fields. subpath joins a
 * half-open range of the segments with File.separator into a new File. A range outside the segment
 * list goes to Unreachable.fail() instead of building a File.
 */
package unnamed;

import java.io.File;
import java.util.List;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

public final class FilePathComponents {
    @NotNull
    public final File root;

    @NotNull
    public final List<File> segments;

    /**
     * Each mask bit picks a field to take from the existing instance instead of the argument: bit
     * 1 takes root and bit 2 takes segments. For example, mask 2 keeps the given file and reuses
     * the current segments.
     */
    public static FilePathComponents copy$default(FilePathComponents filePathComponents, File file, List list, int mask, Object unused) {
        if ((mask & 1) != 0) {
            file = filePathComponents.root;
        }
        if ((mask & 2) != 0) {
            list = filePathComponents.segments;
        }
        return filePathComponents.copy(file, list);
    }

    @NotNull
    public final File component1() {
        return this.root;
    }

    @NotNull
    public final List<File> component2() {
        return this.segments;
    }

    @NotNull
    public final FilePathComponents copy(@NotNull File root, @NotNull List<? extends File> segments) {
        return new FilePathComponents(root, segments);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FilePathComponents)) {
            return false;
        }
        FilePathComponents filePathComponents = (FilePathComponents) other;
        return ValueChecks.areEqual(this.root, filePathComponents.root) && ValueChecks.areEqual(this.segments, filePathComponents.segments);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, combined with multiplier 31, so equal
        // instances hash alike.
        return (this.root.hashCode() * 31) + this.segments.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "FilePathComponents(root=" + this.root + ", segments=" + this.segments + ')';
    }

    @SuppressWarnings("unchecked")
    public FilePathComponents(@NotNull File root, @NotNull List<? extends File> segments) {
        this.root = root;
        // The list is stored by reference, so later changes made through the caller's list show up
        // in segments.
        this.segments = (List<File>) segments;
    }

    @NotNull
    public final File getRoot() {
        return this.root;
    }

    @NotNull
    public final List<File> getSegments() {
        return this.segments;
    }

    /**
     * Only the root's path string is checked, so this says nothing about whether any segments
     * exist.
     */
    public final boolean isPathNonEmpty() {
        return this.root.getPath().length() > 0;
    }

    public final int getSegmentCount() {
        return this.segments.size();
    }

    /**
     * Returns the root's path alone; the segments are not joined in.
     */
    @NotNull
    public final String getPath() {
        String path = this.root.getPath();
        return path;
    }

    @NotNull
    public final File subpath(int beginIndex, int endIndex) {
        File file;
        // The range is half-open, so beginIndex == endIndex is accepted and joins nothing. For
        // example, with segments a, b and c, indices 0 and 2 join a and b.
        if (beginIndex >= 0 && beginIndex <= endIndex && endIndex <= getSegmentCount()) {
            file = new File(CollectionsJVM.joinToString(this.segments.subList(beginIndex, endIndex), File.separator, null, null, 0, null, null, 62, null));
        } else {
            // The null assignment only gives file a value on this branch after the fail call.
            Unreachable.fail();
            file = null;
        }
        return file;
    }
}
