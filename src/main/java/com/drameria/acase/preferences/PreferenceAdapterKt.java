/*
 * Sets up a RecyclerView for preference rows. It installs a vertical LinearLayoutManager, creates
 * a PreferenceAdapter with the given factory and change listener, attaches it, and returns it so
 * the caller can fill it through setPreferences.
 */
package com.drameria.acase.preferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import unnamed.PreferenceViewFactory;

public final class PreferenceAdapterKt {
   @NotNull
   public static final PreferenceAdapter attachPreferenceAdapter(@NotNull RecyclerView recyclerView, @NotNull PreferenceViewFactory factory, @NotNull Preference.OnPreferenceChangeListener listener) {
      // Rows default to full width and their own height.
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
         @Override
         @NotNull
         public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
         }
      });
      // The listener passed in becomes the adapter's external listener, so it only receives
      // changes sent without restart.
      PreferenceAdapter adapter = new PreferenceAdapter(factory, listener);
      recyclerView.setAdapter(adapter);
      return adapter;
   }
}
