package unnamed;

import java.nio.file.Path;

/** A path met in a tree walk, with its file key and the node it was found under. */
public final class PathTreeNode {
    private final Path path;
    public final Object key;
    public final PathTreeNode parent;

    public PathTreeNode(Path path, Object key, PathTreeNode parent) {
        this.path = path;
        this.key = key;
        this.parent = parent;
    }

    public Path getPath() {
        return path;
    }
}
