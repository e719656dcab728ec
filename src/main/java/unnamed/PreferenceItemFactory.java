/*
 * Turns an adapter view type into a preference row view. The integer indexes the list returned by
 * UiComponentTypes.getAllTypes(), and the string found there selects which row view class is built
 * for the given context.
 */
package unnamed;

import android.content.Context;

import com.renvofen.dashcamplayer.adapter.preference.ActionItemView;
import com.renvofen.dashcamplayer.adapter.preference.HeaderView;
import com.renvofen.dashcamplayer.adapter.preference.ListItemView;
import com.renvofen.dashcamplayer.adapter.preference.ProgressItemView;
import com.renvofen.dashcamplayer.adapter.preference.SwitchItemView;
import com.renvofen.dashcamplayer.adapter.preference.TextItemView;

public final class PreferenceItemFactory implements PreferenceViewFactory {
    @Override
    public PreferenceItemView createView(Context context, int viewType) {
        // Look up the UI component key for this view type
        String key = "";
        // A failing lookup, such as an index outside the list or an element that is not a String,
        // is only logged, and the key keeps its initial value.
        try {
            key = (String) UiComponentTypes.getAllTypes().get(viewType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceItemView itemView;
        // Six view classes cover all keys. UIHeader builds a HeaderView, UISwitch a
        // SwitchItemView, UIText a TextItemView and UIProgress a ProgressItemView. UIList and any
        // unlisted key build a ListItemView. The reset, action, SD-format, Wi-Fi name and password
        // keys, both capitalisations of the Wi-Fi set key, and UIInput all build an
        // ActionItemView.
        switch (key) {

            case "UIHeader":
                itemView = new HeaderView(context, null, 0);
                break;
            case "UIList":
                itemView = new ListItemView(context, null, 0, 6, null);
                break;
            case "UISwitch":
                itemView = new SwitchItemView(context, null, 0, 6, null);
                break;
            case "UIReset":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIAction":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIText":
                itemView = new TextItemView(context, null, 0, 6, null);
                break;
            case "UISDFormat":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIWifiName":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIWifiPsw":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIWiFiSet":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIWifiSet":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            case "UIProgress":
                itemView = new ProgressItemView(context, null, 0, 6, null);
                break;
            case "UIInput":
                itemView = new ActionItemView(context, null, 0, 6, null);
                break;
            default:
                // An unlisted key produces a list row instead of failing.
                itemView = new ListItemView(context, null, 0, 6, null);
                break;
        }
        return itemView;
    }
}
