package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentListener;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class ReceiveContentHelper implements OnReceiveContentListener {

    public static final String TAG = "ReceiveContent";

    @Nullable
    @Override
    public ContentInfoCompat onReceiveContent(@NonNull View view,
            @NonNull ContentInfoCompat payload) {
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "onReceive: " + payload);
        }
        // Payloads from source 2 are handed back unconsumed.
        if (payload.getSource() == 2) {
            return payload;
        }
        ClipData clip = payload.getClip();
        int flags = payload.getFlags();
        TextView tv = (TextView) view;
        Editable editable = (Editable) tv.getText();
        Context context = tv.getContext();
        boolean didFirst = false;
        // The first text item replaces the selection. Each later item goes in at the selection
        // end, preceded by a newline.
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = getItemText(context, clip.getItemAt(i), flags);
            if (text == null) {
                continue;
            }
            if (!didFirst) {
                replaceSelectionWith(editable, text);
                didFirst = true;
            } else {
                editable.insert(Selection.getSelectionEnd(editable), "\n");
                editable.insert(Selection.getSelectionEnd(editable), text);
            }
        }
        return null;
    }

    /**
     * Replaces the current selection in the given Editable with the given text and sets the
     * selection to the end of the replaced text. If there is no current selection, the text is
     * inserted at the current cursor position and the cursor placed after the inserted text.
     */
    public static void replaceSelectionWith(@NonNull Editable editable, @NonNull CharSequence text) {
        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        // Start may exceed end for a backward selection. With no selection, both offsets are
        // negative and clamp to 0, so the text goes in at the start.
        int min = Math.max(0, Math.min(selStart, selEnd));
        int max = Math.max(0, Math.max(selStart, selEnd));
        // Collapsing the selection to max before replacing puts the cursor after the new text.
        Selection.setSelection(editable, max);
        editable.replace(min, max, text);
    }

    public static CharSequence getItemText(@NonNull Context context, @NonNull ClipData.Item item,
            int flags) {
        return ApiLevel16Impl.coerceItemToText(context, item, flags);
    }

    /**
     * Text coercion without styled-text support; flag bit 1 requests plain text.
     */
    public static final class LegacyImpl {

        public static CharSequence coerceItemToTextLegacy(@NonNull Context context,
                @NonNull ClipData.Item item, int flags) {
            CharSequence text = item.coerceToText(context);
            // Flag bit 1 asks for plain text, so a styled result loses its spans through
            // toString().
            if ((flags & 1) != 0
                    && text instanceof Spanned) {
                text = text.toString();
            }
            return text;
        }
    }

    /**
     * Text coercion for API 16 and above; flag bit 1 requests plain text, otherwise styled text
     * is returned.
     */
    @RequiresApi(16)
    public static final class ApiLevel16Impl {

        public static CharSequence coerceItemToText(@NonNull Context context,
                @NonNull ClipData.Item item, int flags) {
            CharSequence text;
            if ((flags & 1) != 0) {
                text = item.coerceToText(context);
                // coerceToText() may return a styled string; strip styling when plain text is
                // requested.
                return text instanceof Spanned ? text.toString() : text;
            } else {
                return item.coerceToStyledText(context);
            }
        }
    }
}
