/*
 * Holds one video's title, id, url and path, plus a list of ListOption segments. All of these can
 * be changed through setters. The constructor and every setter reject null with a
 * NullPointerException raised by getClass().
 */
package unnamed;

import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class VideoEntry {
    @NotNull
    public String title;
    @NotNull
    public String id;
    @NotNull
    public String url;
    @NotNull
    public String path;
    @NotNull
    public List<ListOption> segments;

    public VideoEntry(@NotNull final String title, @NotNull final String id, @NotNull final String url, @NotNull final String path, @NotNull final List<ListOption> segments) {
        super();
        title.getClass();
        id.getClass();
        url.getClass();
        path.getClass();
        // Every argument is checked before any field is assigned, so a null argument leaves the
        // object unbuilt.
        segments.getClass();
        this.title = title;
        this.id = id;
        this.url = url;
        this.path = path;
        this.segments = segments;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    /**
     * Returns the stored list object itself, so changes made through it show up in this entry.
     */
    @NotNull
    public final List<ListOption> getSegments() {
        return this.segments;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final String getUrl() {
        return this.url;
    }

    @NotNull
    public final String getPath() {
        return this.path;
    }

    /**
     * Like the constructor, each setter checks for null before it assigns.
     */
    public final void setTitle(@NotNull final String title) {
        title.getClass();
        this.title = title;
    }

    public final void setSegments(@NotNull final List<ListOption> segments) {
        segments.getClass();
        this.segments = segments;
    }

    public final void setId(@NotNull final String id) {
        id.getClass();
        this.id = id;
    }

    public final void setUrl(@NotNull final String url) {
        url.getClass();
        this.url = url;
    }

    public final void setPath(@NotNull final String path) {
        path.getClass();
        this.path = path;
    }
}
