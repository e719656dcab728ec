/*
 * Adapts a TextView to emoji2's EmojiTextViewHelper and forwards filters, all-caps, transformation
 * and the enabled state to it. loadAttributes reads the AppCompat emojiCompatEnabled attribute and
 * applies it, so it should run after construction during view inflation.
 */
package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.emoji2.viewsintegration.EmojiTextViewHelper;

public class TextViewEmojiHelper2 {
  @NonNull
  public final TextView textView;
  @NonNull
  public final EmojiTextViewHelper helper;

  public TextViewEmojiHelper2(@NonNull TextView view) {
    this.textView = view;
    helper = new EmojiTextViewHelper(view, false);
  }

  @NonNull
  public InputFilter[] processFilters(@NonNull InputFilter[] filters) {
    return helper.getFilters(filters);
  }

  public void loadAttributes(@Nullable AttributeSet attrs, int defStyleAttr) {
    // Reads the attribute from XML attrs, the default style attribute, or the theme, with no
    // default style resource.
    TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
    // Emoji support stays on unless the attribute is present and false.
    boolean enabled = true;
    try {
      if (a.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled)) {
        enabled = a.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
      }
    } finally {
      // Recycled in finally so the TypedArray goes back to the pool even if reading throws; it
      // must not be touched afterwards.
      a.recycle();
    }
    setEnabled(enabled);
  }

  public void setAllCaps(boolean allCaps) {
    helper.setAllCaps(allCaps);
  }

  public boolean isEnabled() {
    return helper.isEnabled();
  }

  public void setEnabled(boolean enabled) {
    helper.setEnabled(enabled);
  }

  @Nullable
  public TransformationMethod wrapTransformationMethod(@Nullable TransformationMethod transformationMethod) {
    return helper.wrapTransformationMethod(transformationMethod);
  }
}
