package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

/** androidx.emoji2's EmojiTextViewHelper. */
public class b71 {
    public final EmojiTextViewHelper helper;

    public b71(TextView textView, boolean expectInitializedEmojiCompat) {
        helper = new EmojiTextViewHelper(textView, expectInitializedEmojiCompat);
    }

    public InputFilter[] a(InputFilter[] filters) {
        return helper.getFilters(filters);
    }

    public boolean b() {
        return helper.isEnabled();
    }

    public void c(boolean allCaps) {
        helper.setAllCaps(allCaps);
    }

    public void d(boolean enabled) {
        helper.setEnabled(enabled);
    }

    public TransformationMethod f(TransformationMethod transformationMethod) {
        return helper.wrapTransformationMethod(transformationMethod);
    }
}
