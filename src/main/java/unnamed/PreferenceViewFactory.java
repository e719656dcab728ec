package unnamed;

import android.content.Context;

/** Makes the row view for a view type (the index of the preference's uiType in UiComponentTypes). */
public interface PreferenceViewFactory {
    PreferenceItemView createView(Context context, int viewType);
}
