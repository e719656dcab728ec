/*
 * Drives an end icon that opens and closes a text field's AutoCompleteTextView popup, fading the
 * icon out and back in whenever the tracked showing state flips. onInit must run first, since it
 * builds both animators and fetches the accessibility manager that later callbacks dereference;
 * setUpEditText then binds the text view and installs the touch and dismiss listeners. Touches,
 * clicks, accessibility events, focus changes and text edits all funnel into toggleDropdown or
 * setDropdownShowing, which share dropdownShowing, touchedRecently and lastTouchTime. For 300 ms
 * after a dismiss or toggle, the next toggle request is absorbed instead of acting.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.motion.MotionUtils;

public class ExposedDropdownEndIconDelegate extends EndIconDelegate {

  @RequiresApi(api = 21)
  public static final boolean IS_DROPDOWN_ENABLED;

  public static final int DEFAULT_FADE_IN_MS = 67;
  public static final int DEFAULT_FADE_OUT_MS = 50;
  /**
   * Starts at Long.MAX_VALUE so that now minus it is negative and isDelayElapsed reports true
   * before any touch is recorded.
   */
  public long lastTouchTime = Long.MAX_VALUE;
  public boolean dropdownShowing;
  /**
   * Set by markTouchTime and cleared once the 300 ms window has passed; while set, toggleDropdown
   * consumes one request by clearing it instead of toggling.
   */
  public boolean touchedRecently;
  public boolean focused;
  @Nullable public AutoCompleteTextView autoCompleteTextView;
  @Nullable public AccessibilityManager accessibilityManager;
  public ValueAnimator fadeInAnimator;
  public ValueAnimator fadeOutAnimator;
  public final int fadeInDuration;
  public final int fadeOutDuration;
  @NonNull public final TimeInterpolator interpolator;

  static {
    IS_DROPDOWN_ENABLED = true;
  }

  public ExposedDropdownEndIconDelegate(@NonNull com.google.android.material.textfield.a_2 textInputLayout) {
    super(textInputLayout);
    // Both durations come from the theme, with 67 ms and 50 ms passed in as the fallbacks.
    fadeInDuration =
        MotionUtils.resolveThemeDuration(
            textInputLayout.getContext(),
            R.attr.motionDurationShort3,
            DEFAULT_FADE_IN_MS);
    fadeOutDuration =
        MotionUtils.resolveThemeDuration(
            textInputLayout.getContext(),
            R.attr.motionDurationShort3,
            DEFAULT_FADE_OUT_MS);
    interpolator =
        MotionUtils.resolveThemeInterpolator(
            textInputLayout.getContext(),
            R.attr.motionEasingLinearInterpolator,
                AnimationUtils.LINEAR_INTERPOLATOR);
  }

  @Override
  public boolean isIconEnabled() {
    return true;
  }

  @Override
  public boolean canShowIcon(int location) {
    // Any location other than 0 allows the icon.
    return location != 0;
  }

  @Override
  public boolean isIconActivatable() {
    return true;
  }

  @Override
  public boolean isIconVisibleByDefault() {
    return true;
  }

  @Override
  public int getIconDrawableRes() {
    // IS_DROPDOWN_ENABLED is set true in the static block, so mtrl_dropdown_arrow is the drawable
    // returned here.
    return IS_DROPDOWN_ENABLED ? R.drawable.mtrl_dropdown_arrow : R.drawable.mtrl_ic_arrow_drop_down;
  }

  @Override
  public int getIconContentDescriptionRes() {
    return R.string.exposed_dropdown_menu_content_description;
  }

  @Override
  public View.OnFocusChangeListener getOnFocusChangeListener() {
    return focusListener;
  }

  @Override
  public View.OnClickListener getOnClickListener() {
    return clickListener;
  }

  @Override
  public AccessibilityManagerCompat.TouchExplorationStateListener getAccessibilityChangeListener() {
    return accessibilityChangeListener;
  }

  @Override
  public void onInit() {
    // The animators must exist before setDropdownShowing runs, and the accessibility manager
    // before the accessibility and text callbacks, which dereference both.
    setUpAnimators();
    accessibilityManager =
        (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
  }

  private void setUpAnimators() {
    fadeInAnimator = createFadeAnimator(fadeInDuration, 0, 1);
    fadeOutAnimator = createFadeAnimator(fadeOutDuration, 1, 0);

    // Chains the two fades: when the fade-out ends the icon state is refreshed and the fade-in
    // starts, so the state swap happens at alpha 0.
    fadeOutAnimator.addListener(
        new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animator) {
            refreshIconState();
            fadeInAnimator.start();
          }
        });
  }

  public final ValueAnimator createFadeAnimator(int duration, float... values) {
    ValueAnimator animator = ValueAnimator.ofFloat(values);
    animator.setInterpolator(interpolator);
    animator.setDuration(duration);

    animator.addUpdateListener(
        valueAnimator -> {
          float alpha = (float) valueAnimator.getAnimatedValue();
          endIconView.setAlpha(alpha);
        });

    return animator;
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void onDetach() {
    // Removes the touch listener and, with the flag on, the dismiss listener, both installed by
    // setUpTouchListeners.
    if (autoCompleteTextView != null) {
      autoCompleteTextView.setOnTouchListener(null);
      if (IS_DROPDOWN_ENABLED) {
        autoCompleteTextView.setOnDismissListener(null);
      }
    }
  }

  @Override
  @SuppressLint("WrongConstant")
  public void onSendAccessibilityEvent(View host, @NonNull AccessibilityEvent event) {
    // Only a non-editable field with accessibility enabled reacts here.
    if (!accessibilityManager.isEnabled()
        || EditTextUtils.isEditable(autoCompleteTextView)) {
      return;
    }

    // True when accessibility focus arrives while dropdownShowing still says open but the popup is
    // not showing, so the toggle below can flip the state to closed.
    final boolean focusedWhileShowing =
        event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED
            && dropdownShowing
            && !autoCompleteTextView.isPopupShowing();

    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
        || focusedWhileShowing) {
      toggleDropdown();
      // Marking the time after the toggle absorbs a further request that arrives within the next
      // 300 ms.
      markTouchTime();
    }
  }

  @Override
  public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
    // Non-editable fields are announced as a spinner.
    if (!EditTextUtils.isEditable(autoCompleteTextView)) {
      info.setClassName(Spinner.class.getName());
    }
    if (info.isShowingHintText()) {
      info.setHintText(null);
    }
  }

  public final AccessibilityManagerCompat.TouchExplorationStateListener accessibilityChangeListener =
      new AccessibilityManagerCompat.TouchExplorationStateListener() {
        @Override
        public void onTouchExplorationStateChanged(boolean enabled) {
          // No change while no text view is bound or when the field is editable.
          if (autoCompleteTextView == null || EditTextUtils.isEditable(autoCompleteTextView)) {
            return;
          }
          // Passes 2 while touch exploration is on and 1 when it is off.
          ViewCompatKt.setImportantForAccessibility(endIconView, enabled ? 2 : 1);
        }
      };

  public final View.OnClickListener clickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          toggleDropdown();
        }
      };

  public final View.OnFocusChangeListener focusListener =
      (view, hasFocus) -> {
        focused = hasFocus;
        refreshIconState();
        // Losing focus also clears the showing state and touchedRecently, so the first tap after
        // refocusing toggles at once.
        if (!hasFocus) {
          setDropdownShowing(false);
          touchedRecently = false;
        }
      };

  @Override
  public void afterTextChanged(Editable s) {
    // With touch exploration on, an editable field whose end icon lacks focus has its popup
    // dismissed on every text change.
    if (accessibilityManager.isTouchExplorationEnabled()
        && EditTextUtils.isEditable(autoCompleteTextView)
        && !endIconView.hasFocus()) {
      autoCompleteTextView.dismissDropDown();
    }

    // Posted so the popup's showing state is read after the current message is handled, then
    // copied into both dropdownShowing and touchedRecently.
    autoCompleteTextView.post(
        new Runnable() {
          @Override
          public void run() {
            boolean isDropdownShowing = autoCompleteTextView.isPopupShowing();
            setDropdownShowing(isDropdownShowing);
            touchedRecently = isDropdownShowing;
          }
        });
  }

  @NonNull
  public static AutoCompleteTextView asAutoCompleteTextView(EditText editText) {
    // Returns the same object cast; any other EditText, including null, goes to ErrorReporter, and
    // null comes back if that call returns.
    if (editText instanceof AutoCompleteTextView) {
      return ((AutoCompleteTextView) editText);
    } else {
      ErrorReporter.reportError(
          "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being"
              + " used.");
    }
    return null;
  }

  public final boolean isDelayElapsed() {
    long difference = System.currentTimeMillis() - lastTouchTime;
    // Example: a touch 120 ms ago gives false and one 301 ms ago gives true; a negative
    // difference, from the initial Long.MAX_VALUE or a clock moved back, also counts as elapsed.
    return difference < 0 || difference > 300;
  }

  public final void setDropdownShowing(boolean dropdownShowing) {
    // Equal values are ignored, so repeated calls cannot restart the fade; on a change any running
    // fade-in is cancelled and the fade-out begins the chained sequence.
    if (this.dropdownShowing != dropdownShowing) {
      this.dropdownShowing = dropdownShowing;
      fadeInAnimator.cancel();
      fadeOutAnimator.start();
    }
  }

  @SuppressLint({"ClickableViewAccessibility"})
  public final void setUpTouchListeners() {
    autoCompleteTextView.setOnTouchListener(
        (view, event) -> {
          // Only ACTION_UP toggles; returning false leaves the event to the text view's own touch
          // handling.
          if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isDelayElapsed()) {
              touchedRecently = false;
            }
            toggleDropdown();
            markTouchTime();
          }
          return false;
        });

    if (IS_DROPDOWN_ENABLED) {
      autoCompleteTextView.setOnDismissListener(
          () -> {
            markTouchTime();
            setDropdownShowing(false);
          });
    }

    autoCompleteTextView.setThreshold(0);
  }

  public final void markTouchTime() {
    touchedRecently = true;
    lastTouchTime = System.currentTimeMillis();
  }

  public final void toggleDropdown() {
    if (autoCompleteTextView == null) {
      return;
    }

    // Example: a dismiss at t=0 and a tap at t=200 ms leaves touchedRecently set, so the tap only
    // clears it; a tap at t=400 ms clears it here and then toggles.
    if (isDelayElapsed()) {
      touchedRecently = false;
    }
    if (!touchedRecently) {
      if (IS_DROPDOWN_ENABLED) {
        setDropdownShowing(!dropdownShowing);
      } else {
        dropdownShowing = !dropdownShowing;
        refreshIconState();
      }

      if (dropdownShowing) {
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.showDropDown();
      } else {
        autoCompleteTextView.dismissDropDown();
      }
    } else {
      touchedRecently = false;
    }
  }

  @Override
  public boolean isDropdownShowing() {
    return dropdownShowing;
  }

  @Override
  public boolean isIconFocused() {
    return focused;
  }

  @Override
  public void setUpEditText(@Nullable EditText editText) {
    // autoCompleteTextView must be assigned before setUpTouchListeners, which installs listeners
    // on it.
    autoCompleteTextView = asAutoCompleteTextView(editText);
    setUpTouchListeners();
    textInputLayout.setErrorIconDrawable(null);
    // A read-only field under touch exploration gives the end icon 2, the same value the
    // exploration listener passes when exploration turns on.
    if (!EditTextUtils.isEditable(editText) && accessibilityManager.isTouchExplorationEnabled()) {
      ViewCompatKt.setImportantForAccessibility(endIconView, 2);
    }
    textInputLayout.setEndIconVisible(true);
  }
}
