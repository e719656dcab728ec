/*
 * Starts a ContentInfo.Builder preloaded with an existing ContentInfo's fields.
 */
package unnamed;

import android.view.ContentInfo;

public final class ContentInfoBuilders {
    public static ContentInfo.Builder toBuilder(ContentInfo _this) {
        return new ContentInfo.Builder(_this);
    }
}
