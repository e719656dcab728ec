/*
 * A mutable model for one settings row. Each Preference holds display text, a key, a view type and
 * a UI type string, plus enabled, available and changed flags that callers set and read directly.
 * A view binds a Preference through accept or acceptAt, and both pass the instance to the
 * visitor's bind. On a value change, notifyChange forwards the preference, a restart flag and an
 * optional extra to the listener set last; with no listener set, the call does nothing. Subclasses
 * may override getSummary, getDefaultSummary, isAvailable, setAvailable, setListener and the bind
 * hooks.
 */
package com.drameria.acase.preferences;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ErrorReporter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PreferenceChangeExtra;
import unnamed.PreferenceItemView;

public class Preference {
   @NotNull
   public String title;
   @NotNull
   public String key;
   public int viewType;
   @Nullable
   public OnPreferenceChangeListener listener;
   @NotNull
   public String summary;
   public boolean enabled;
   public boolean available;
   public boolean changed;
   @NotNull
   public String hint;
   @NotNull
   public String description;
   @NotNull
   public String uiType;

   /**
    * Summary, hint and description start empty and enabled starts true, while available and
    * changed keep the Java default of false.
    */
   public Preference(@NotNull String title, @NotNull String key, int viewType, @NotNull String uiType) {
      this.title = title;
      this.key = key;
      this.viewType = viewType;
      this.uiType = uiType;
      this.summary = "";
      this.enabled = true;
      this.hint = "";
      this.description = "";
   }

   public Preference() {
      // Mask 15 sets all four low bits, so every null here is replaced: title and key become "",
      // viewType becomes 0 and uiType becomes "UIText".
      this(null, null, 0, null, 15, null);
   }

   // Applies the Kotlin default values for the constructor arguments selected by the mask.
   public Preference(String title, String key, int viewType, String uiType, int mask, DefaultConstructorMarker marker) {
      // Bit 1 selects title, bit 2 key, bit 4 viewType and bit 8 uiType; for example, mask 8 keeps
      // the given title, key and viewType but uses "UIText".
      this((mask & 1) != 0 ? "" : title, (mask & 2) != 0 ? "" : key, (mask & 4) != 0 ? 0 : viewType, (mask & 8) != 0 ? "UIText" : uiType);
   }

   @NotNull
   public String getDefaultSummary() {
      return "";
   }

   public void setSummary(@NotNull String summary) {
      this.summary = summary;
   }

   @Nullable
   public OnPreferenceChangeListener getListener() {
      return this.listener;
   }

   @NotNull
   public String getSummary() {
      return this.summary;
   }

   @NotNull
   public final String getTitle() {
      return this.title;
   }

   public final void setTitle(@NotNull String title) {
      this.title = title;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   @NotNull
   public final String getHint() {
      return this.hint;
   }

   @NotNull
   public final String getDescription() {
      return this.description;
   }

   public final void setHint(@NotNull String hint) {
      this.hint = hint;
   }

   public final void setDescription(@NotNull String description) {
      this.description = description;
   }

   @NotNull
   public final String getKey() {
      return this.key;
   }

   public final void setKey(@NotNull String key) {
      this.key = key;
   }

   public final int getViewType() {
      return this.viewType;
   }

   public final void setViewType(int viewType) {
      this.viewType = viewType;
   }

   @NotNull
   public final String getUiType() {
      return this.uiType;
   }

   public final void setUiType(@NotNull String uiType) {
      this.uiType = uiType;
   }

   public final boolean isChanged() {
      return this.changed;
   }

   public final void setChanged(boolean changed) {
      this.changed = changed;
   }

   public void setListener(@Nullable OnPreferenceChangeListener listener) {
      this.listener = listener;
   }

   public boolean isAvailable() {
      return this.available;
   }

   public void setAvailable(boolean value) {
      this.available = value;
   }

   public void notifyChange(boolean restart, @Nullable PreferenceChangeExtra extra) {
      // The listener is read through getListener, so a subclass that overrides that getter decides
      // who is notified.
      OnPreferenceChangeListener listener = this.getListener();
      if (listener != null) {
         listener.onPreferenceChanged(this, restart, extra);
      }

   }

   // Applies the Kotlin default values for notifyChange arguments selected by the mask.
   public static void notifyChangeDefault(Preference preference, boolean restart, PreferenceChangeExtra extra, int mask, Object marker) {
      // A non-null marker marks a super call, which is reported instead of dispatched. Mask bit 1
      // resets restart to false and bit 2 clears extra, so mask 3 calls notifyChange(false, null).
      if (marker == null) {
         if ((mask & 1) != 0) {
            restart = false;
         }

         if ((mask & 2) != 0) {
            extra = null;
         }

         preference.notifyChange(restart, extra);
      } else {
         ErrorReporter.report("Super calls with default arguments not supported in this target, function: notifyChange");
      }
   }

   public final void markChanged() {
      this.changed = true;
   }

   public final void clearChanged() {
      this.changed = false;
   }

   public void accept(@NotNull PreferenceItemView visitor) {
      visitor.bind(this);
   }

   /**
    * The position is not passed on, so the visitor receives the same call as through accept.
    */
   public void acceptAt(@NotNull PreferenceItemView visitor, int position) {
      visitor.bind(this);
   }

   public void onBind() {
   }

   public void onUnbind() {
   }

   @Override
   @NotNull
   public String toString() {
      // Uses getSummary rather than the field, so a subclass's own summary appears in the text.
      return "Preference(title='" + this.title + "', key='" + this.key + "', uiType=" + this.uiType + ", summary='" + this.getSummary() + "')";
   }

   /**
    * Receives the calls made by notifyChange, with restart and extra passed through unchanged.
    */
   public interface OnPreferenceChangeListener {
      void onPreferenceChanged(@NotNull Preference preference, boolean restart, @Nullable PreferenceChangeExtra extra);
   }
}
