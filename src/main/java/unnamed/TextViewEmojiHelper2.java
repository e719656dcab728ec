package unnamed;

import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.R;

public class TextViewEmojiHelper2 {
  @kq3
  public final TextView textView;
  @kq3
  public final b71 helper;

  /**
   * One helper per view, created here; every emoji setting below delegates to it.
   */
  public TextViewEmojiHelper2(@kq3 TextView view) {
    this.textView = view;
    helper = new b71(view, false);
  }

  @kq3
  public InputFilter[] processFilters(@kq3 InputFilter[] filters) {
    return helper.a(filters);
  }

  /**
   * Enabled stays true unless emojiCompatEnabled is set in the style. The array is recycled even
   * if reading throws, and only then is the value applied.
   */
  public void loadAttributes(@yr3 AttributeSet attrs, int defStyleAttr) {
    TypedArray a = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AppCompatTextView, defStyleAttr, 0);
    boolean enabled = true;
    try {
      if (a.hasValue(R.styleable.AppCompatTextView_emojiCompatEnabled)) {
        enabled = a.getBoolean(R.styleable.AppCompatTextView_emojiCompatEnabled, true);
      }
    } finally {
      a.recycle();
    }
    setEnabled(enabled);
  }

  public void setEnabledInternal(boolean enabled) {
    helper.c(enabled);
  }

  public boolean isEnabled() {
    return helper.b();
  }

  public void setEnabled(boolean enabled) {
    helper.d(enabled);
  }

  @yr3
  public TransformationMethod wrapTransformationMethod(@yr3 TransformationMethod transformationMethod) {
    return helper.f(transformationMethod);
  }
}
