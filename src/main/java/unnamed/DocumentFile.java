/*
 * Gives one abstract view of a file or document, with a link to its parent. Static factories build
 * it over a plain File, a single document Uri or a document tree Uri. Subclasses supply naming,
 * type, size, permissions, listing, creation and renaming. The base class adds parent access and a
 * name search built on listFiles().
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class DocumentFile {
    public static final String TAG = "DocumentFile";

    /**
     * Null for every node the factories make, because they pass null; only a subclass can give a
     * child a parent.
     */
    @Nullable
    public final DocumentFile parent;

    public DocumentFile(@Nullable DocumentFile parent) {
        this.parent = parent;
    }

    @NonNull
    public static DocumentFile fromFile(@NonNull File file) {
        return new FileDocumentFile(null, file);
    }

    @Nullable
    public static DocumentFile fromSingleUri(@NonNull Context context, @NonNull Uri singleUri) {
        return new SingleDocumentFile(null, context, singleUri);
    }

    @Nullable
    public static DocumentFile fromTreeUri(@NonNull Context context, @NonNull Uri treeUri) {
        // Turns the tree Uri into the document Uri of the tree's root document before wrapping it.
        return new TreeDocumentFile(null, context, DocumentsContract.buildDocumentUriUsingTree(treeUri,
                DocumentsContract.getTreeDocumentId(treeUri)));
    }

    public static boolean isDocumentUri(@NonNull Context context, @Nullable Uri uri) {
        return DocumentsContract.isDocumentUri(context, uri);
    }

    @Nullable
    public abstract DocumentFile createDirectory(@NonNull String displayName);

    @Nullable
    public abstract DocumentFile createFile(@NonNull String mimeType, @NonNull String displayName);

    @NonNull
    public abstract Uri getUri();

    @Nullable
    public abstract String getName();

    @Nullable
    public abstract String getType();

    public abstract boolean isDirectory();

    public abstract boolean isFile();

    public abstract boolean isVirtual();

    public abstract boolean isRoot();

    public abstract long lastModified();

    public abstract long length();

    public abstract boolean canRead();

    public abstract boolean canWrite();

    public abstract boolean exists();

    @NonNull
    public abstract DocumentFile[] listFiles();

    public abstract boolean renameTo(@NonNull String displayName);

    @Nullable
    public DocumentFile getParentFile() {
        return parent;
    }

    @Nullable
    public DocumentFile findFile(@NonNull String displayName) {
        // Lists the children again on each call and scans them in order. The first child whose
        // name matches exactly is returned, and a child with a null name never matches.
        for (DocumentFile doc : listFiles()) {
            if (displayName.equals(doc.getName())) {
                return doc;
            }
        }
        return null;
    }
}
