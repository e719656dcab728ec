/*
 * Static front for DocumentsContract that builds, inspects, creates, renames and removes Storage
 * Access Framework document URIs. Each public method forwards to a nested holder class marked with
 * the API level its platform call needs. Only removeDocument and isTreeUri test SDK_INT
 * themselves, and below API 24 they fall back to an older call or a hand check.
 * FileNotFoundException from the platform passes straight up to the caller.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.FileNotFoundException;
import java.util.List;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public final class DocumentsHelper {
    /**
     * No version check here: the call always goes to the API 19 holder.
     */
    public static boolean isDocumentUri(@NonNull Context context, @Nullable Uri uri) {
        return DocumentsApi19.isDocumentUri(context, uri);
    }

    /**
     * From API 24 the document is removed from the parent named by uri2, which matters when it is
     * linked under several parents; below that, uri is deleted outright and uri2 is ignored.
     */
    public static boolean removeDocument(@NonNull ContentResolver contentResolver, @NonNull Uri uri, @NonNull Uri uri2) throws FileNotFoundException {
        return Build.VERSION.SDK_INT >= 24 ? DocumentsApi24.removeDocument(contentResolver, uri, uri2) : DocumentsApi19.deleteDocument(contentResolver, uri);
    }

    public static boolean isTreeUri(@NonNull Uri uri) {
        if (Build.VERSION.SDK_INT >= 24) {
            return DocumentsApi24.isTreeUri(uri);
        }
        // Below API 24 the path is checked by hand: /tree/abc splits into [tree, abc] and passes,
        // while /tree alone (one segment) or /document/abc fails.
        List<String> pathSegments = uri.getPathSegments();
        return pathSegments.size() >= 2 && "tree".equals(pathSegments.get(0));
    }

    /**
     * This forwarder and the other Api21 ones below do no SDK check, so callers must already be on
     * API 21 or newer; the result is whatever DocumentsContract returns.
     */
    @Nullable
    public static Uri buildChildDocumentsUri(@NonNull String authority, @Nullable String documentId) {
        return DocumentsApi21.buildChildDocumentsUri(authority, documentId);
    }

    @Nullable
    public static Uri buildChildDocumentsUriUsingTree(@NonNull Uri uri, @NonNull String documentId) {
        return DocumentsApi21.buildChildDocumentsUriUsingTree(uri, documentId);
    }

    /**
     * Goes through the API 19 holder, so only API 19 is needed.
     */
    @Nullable
    public static Uri buildDocumentUri(@NonNull String authority, @NonNull String documentId) {
        return DocumentsApi19.buildDocumentUri(authority, documentId);
    }

    @Nullable
    public static Uri buildDocumentUriUsingTree(@NonNull Uri uri, @NonNull String documentId) {
        return DocumentsApi21.buildDocumentUriUsingTree(uri, documentId);
    }

    @Nullable
    public static Uri buildTreeDocumentUri(@NonNull String authority, @NonNull String documentId) {
        return DocumentsApi21.buildTreeDocumentUri(authority, documentId);
    }

    @Nullable
    public static Uri createDocument(@NonNull ContentResolver contentResolver, @NonNull Uri uri, @NonNull String mimeType, @NonNull String displayName) throws FileNotFoundException {
        return DocumentsApi21.createDocument(contentResolver, uri, mimeType, displayName);
    }

    /**
     * Returns the renamed document's URI, which can differ from the one passed in because the
     * provider may give the document a new id.
     */
    @Nullable
    public static Uri renameDocument(@NonNull ContentResolver contentResolver, @NonNull Uri uri, @NonNull String displayName) throws FileNotFoundException {
        return DocumentsApi21.renameDocument(contentResolver, uri, displayName);
    }

    @Nullable
    public static String getDocumentId(@NonNull Uri uri) {
        return DocumentsApi19.getDocumentId(uri);
    }

    @Nullable
    public static String getTreeDocumentId(@NonNull Uri uri) {
        return DocumentsApi21.getTreeDocumentId(uri);
    }

    @RequiresApi(21)
    public static class DocumentsApi21 {
        @FunctionTarget
        public static Uri buildChildDocumentsUri(String authority, String documentId) {
            return DocumentsContract.buildChildDocumentsUri(authority, documentId);
        }

        @FunctionTarget
        public static Uri buildChildDocumentsUriUsingTree(Uri uri, String documentId) {
            return DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId);
        }

        @FunctionTarget
        public static Uri buildDocumentUriUsingTree(Uri uri, String documentId) {
            return DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
        }

        @FunctionTarget
        public static Uri buildTreeDocumentUri(String authority, String documentId) {
            return DocumentsContract.buildTreeDocumentUri(authority, documentId);
        }

        @FunctionTarget
        public static String getTreeDocumentId(Uri uri) {
            return DocumentsContract.getTreeDocumentId(uri);
        }

        @FunctionTarget
        public static Uri renameDocument(@NonNull ContentResolver contentResolver, @NonNull Uri uri, @NonNull String displayName) throws FileNotFoundException {
            return DocumentsContract.renameDocument(contentResolver, uri, displayName);
        }

        @FunctionTarget
        public static Uri createDocument(ContentResolver contentResolver, Uri uri, String mimeType, String displayName) throws FileNotFoundException {
            return DocumentsContract.createDocument(contentResolver, uri, mimeType, displayName);
        }
    }

    /**
     * Reached only from the SDK_INT >= 24 branches of removeDocument and isTreeUri.
     */
    @RequiresApi(24)
    public static class DocumentsApi24 {
        @FunctionTarget
        public static boolean isTreeUri(@NonNull Uri uri) {
            return DocumentsContract.isTreeUri(uri);
        }

        @FunctionTarget
        public static boolean removeDocument(ContentResolver contentResolver, Uri uri, Uri uri2) throws FileNotFoundException {
            return DocumentsContract.removeDocument(contentResolver, uri, uri2);
        }
    }

    /**
     * Calls available from API 19; deleteDocument here is the pre-24 fallback for removeDocument.
     */
    @RequiresApi(19)
    public static class DocumentsApi19 {
        @FunctionTarget
        public static Uri buildDocumentUri(String authority, String documentId) {
            return DocumentsContract.buildDocumentUri(authority, documentId);
        }

        @FunctionTarget
        public static String getDocumentId(Uri uri) {
            return DocumentsContract.getDocumentId(uri);
        }

        @FunctionTarget
        public static boolean deleteDocument(ContentResolver contentResolver, Uri uri) throws FileNotFoundException {
            return DocumentsContract.deleteDocument(contentResolver, uri);
        }

        @FunctionTarget
        public static boolean isDocumentUri(Context context, @Nullable Uri uri) {
            return DocumentsContract.isDocumentUri(context, uri);
        }
    }

    public static final class DocumentsFlags {
        public static final int DEFAULT_FLAGS = 512;
    }

    /**
     * Same text that the pre-24 branch of isTreeUri compares with the first path segment, though
     * that branch spells out its own literal.
     */
    public static final String TREE_SEGMENT = "tree";
}
