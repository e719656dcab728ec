/*
 * Shows a list of Preference rows in a RecyclerView. setPreferences filters the incoming list,
 * replaces the items and attaches the adapter's own listener to every kept row. Each row's uiType
 * is mapped to an integer view type, the factory builds a PreferenceItemView for that type, and
 * the holder binds the row into it. When a row calls notifyChange with restart set, the adapter
 * redraws every row; otherwise it passes the change to the external listener given at
 * construction, if there is one.
 */
package com.drameria.acase.preferences;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PreferenceChangeExtra;
import unnamed.PreferenceItemView;
import unnamed.PreferenceViewFactory;
import unnamed.SwitchPreference;
import unnamed.UiComponentTypes;

public final class PreferenceAdapter extends RecyclerView.Adapter<PreferenceAdapter.PreferenceViewHolder> {
   @NotNull
   public final PreferenceViewFactory factory;
   @Nullable
   public final Preference.OnPreferenceChangeListener externalListener;
   /**
    * getItems returns this list itself, not a copy.
    */
   @NotNull
   public ArrayList<Preference> items;
   /**
    * setPreferences installs this on every row it keeps, replacing any listener the row had
    * before.
    */
   @NotNull
   public final Preference.OnPreferenceChangeListener internalListener;

   public static final Preference.OnPreferenceChangeListener getExternalListener(PreferenceAdapter adapter) {
      return adapter.externalListener;
   }

   public PreferenceAdapter(@NotNull PreferenceViewFactory factory, @Nullable Preference.OnPreferenceChangeListener externalListener) {
      this.factory = factory;
      this.externalListener = externalListener;
      this.items = new ArrayList<>();
      this.internalListener = new Preference.OnPreferenceChangeListener() {
         @Override
         public void onPreferenceChanged(@NotNull Preference preference, boolean restart, @Nullable PreferenceChangeExtra extra) {
            String message = "====onPreferenceChange:restore=" + restart;
            System.out.println(message);
            // A restart redraws every row, and the external listener is not told of that change.
            if (restart) {
               PreferenceAdapter.this.notifyDataSetChanged();
            } else {
               Preference.OnPreferenceChangeListener listener = PreferenceAdapter.getExternalListener(PreferenceAdapter.this);
               if (listener != null) {
                  listener.onPreferenceChanged(preference, restart, extra);
               }

            }
         }
      };
   }

   // Applies the Kotlin default value for the listener argument selected by the mask.
   public PreferenceAdapter(PreferenceViewFactory factory, Preference.OnPreferenceChangeListener externalListener, int mask, DefaultConstructorMarker marker) {
      this(factory, (mask & 2) != 0 ? null : externalListener);
   }

   @NotNull
   public final ArrayList<Preference> getItems() {
      return this.items;
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      // The view type is the index of the uiType in UiComponentTypes.getAllTypes().
      // onCreateViewHolder hands that index to the factory, and a uiType not in the list yields
      // -1.
      return UiComponentTypes.getAllTypes().indexOf(this.items.get(position).getUiType());
   }

   @Nullable
   public final Preference findPreferenceByKey(@NotNull String key) {
      // Returns the first row with a matching key, or null when none matches.
      for (Preference preference : this.items) {
         if (Intrinsics.areEqual(preference.getKey(), key)) {
            return preference;
         }
      }

      return null;
   }

   // Reports the state of the last switch preference with key "2006".
   public final boolean isSwitchOn() {
      // Every matching row overwrites the result, so the last one wins; with no match the answer
      // is false.
      boolean switchOn = false;
      for (Preference preference : this.items) {
         if (preference instanceof SwitchPreference && Intrinsics.areEqual(preference.getKey(), "2006")) {
            switchOn = ((SwitchPreference)preference).isChecked();
         }
      }

      return switchOn;
   }

   @Override
   public void onBindViewHolder(@NotNull PreferenceViewHolder holder, int position) {
      holder.bind(this.items.get(position));
   }

   @Override
   @NotNull
   public PreferenceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Context context = parent.getContext();
      PreferenceItemView view = this.factory.createView(context, viewType);
      return new PreferenceViewHolder(view);
   }

   public final void setPreferences(@NotNull List<? extends Preference> list) {
      Collection<Preference> filtered = new ArrayList<>();
      int index = 0;

      for (Preference preference : list) {
         int nextIndex = index + 1;
         // Guards the int counter against wrapping past Integer.MAX_VALUE.
         if (index < 0) {
            CollectionsKt.throwIndexOverflow();
         }

         // A header is kept only when a non-header item follows it.
         if (!Intrinsics.areEqual(preference.getUiType(), "UIHeader")
               || index < CollectionsKt.getLastIndex(list) && !Intrinsics.areEqual(list.get(nextIndex).getUiType(), "UIHeader")) {
            // For uiTypes [Header, Header, Switch, Header], the first header is dropped, the
            // second header and the switch are kept, and the last header is dropped because
            // nothing follows it.
            filtered.add(preference);
         }

         index = nextIndex;
      }

      // Clearing and refilling keeps the same ArrayList instance, so a list obtained earlier
      // through getItems still reflects the adapter's contents.
      this.items.clear();
      this.items.addAll(filtered);

      for (Preference preference : this.items) {
         preference.setListener(this.internalListener);
      }

      // Rebinds all rows, because the whole list may have changed.
      this.notifyDataSetChanged();
   }

   public static final class PreferenceViewHolder extends RecyclerView.ViewHolder {
      @NotNull
      public final PreferenceItemView visitor;

      public PreferenceViewHolder(@NotNull PreferenceItemView visitor) {
         // The item view must itself be an Android View, since this cast makes it the holder's
         // root; any other implementation fails with ClassCastException.
         super((View)visitor);
         this.visitor = visitor;
      }

      public final void bind(@NotNull Preference preference) {
         this.visitor.bind(preference);
      }
   }
}
