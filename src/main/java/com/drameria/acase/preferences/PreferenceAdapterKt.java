package com.drameria.acase.preferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import unnamed.PreferenceViewFactory;

public final class PreferenceAdapterKt {
   @NotNull
   public static final PreferenceAdapter attachPreferenceAdapter(@NotNull RecyclerView recyclerView, @NotNull PreferenceViewFactory factory, @NotNull Preference.OnPreferenceChangeListener listener) {
      // Rows default to full width and their own height, since -1 and -2 are the MATCH_PARENT and
      // WRAP_CONTENT constants.
      recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()) {
         @Override
         @NotNull
         public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return new RecyclerView.LayoutParams(-1, -2);
         }
      });
      // Replaces any layout manager and adapter already on the view.
      PreferenceAdapter adapter = new PreferenceAdapter(factory, listener);
      recyclerView.setAdapter(adapter);
      return adapter;
   }
}
