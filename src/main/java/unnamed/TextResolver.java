package unnamed;

import android.content.Context;

/** Resolves a text that may name a string resource: the resource's text, else the text itself. */
public final class TextResolver {
    public static final TextResolver INSTANCE = new TextResolver();

    private TextResolver() {
    }

    public String resolve(Context context, String text) {
        if (text.length() == 0) {
            return text;
        }
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : text;
    }
}
