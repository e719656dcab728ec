/*
 * Turns preference descriptions into Preference rows for a device settings screen, building on
 * BasePreferenceParser. shouldInclude filters entries by uiType and key, using a feature flag from
 * DeviceRegistry and the option groups supplied per key. createPreference builds one row type per
 * uiType and fills it from the raw value, a tips JSON object, the option groups, the firmware
 * version and the storage info. The option map, firmware version and storage info are fixed at
 * construction, so one builder reflects one snapshot of that data.
 */
package com.drameria.jlcase;

import android.content.Context;

import com.drameria.acase.preferences.Preference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionPreference;
import unnamed.BasePreferenceParser;
import kotlin.collections.CollectionsKt;
import unnamed.DeviceInfo3;
import unnamed.DeviceRegistry;
import unnamed.FallbackPreference;
import unnamed.HeaderPreference;
import unnamed.InputPreference;
import kotlin.jvm.internal.Intrinsics;
import unnamed.IterablesKt;
import unnamed.ListOption;
import unnamed.ListPreference;
import org.jetbrains.annotations.NotNull;
import unnamed.OptionGroup;
import unnamed.MenuOption;
import kotlin.collections.SetsKt;
import unnamed.StorageInfo;
import kotlin.text.StringsKt;
import unnamed.SwitchPreference;
import kotlin.TuplesKt;
import unnamed.UiResetPreference;
import unnamed.UisdFormatPreference;
import unnamed.WifiNamePreference;
import unnamed.WifiPasswordModel;
import unnamed.WifiSetPreference;

public final class JLPreferenceBuilder extends BasePreferenceParser {
   @NotNull
   public final Map<String, OptionGroup> optionsByKey;
   @NotNull
   public final String firmwareVersion;
   @NotNull
   public final StorageInfo sdCardInfo;
   /**
    * Read once from DeviceRegistry in the constructor, so later registry changes do not affect
    * this builder.
    */
   public final boolean fullFeatures;

   public JLPreferenceBuilder(@NotNull Context context, @NotNull Map<String, String> strings, @NotNull Map<String, OptionGroup> optionsByKey, @NotNull String firmwareVersion, @NotNull StorageInfo sdCardInfo) {
      super(context, strings);
      this.optionsByKey = optionsByKey;
      this.firmwareVersion = firmwareVersion;
      this.sdCardInfo = sdCardInfo;
      this.fullFeatures = DeviceRegistry.INSTANCE.hasFullFeatures();
   }

   @Override
   public boolean shouldInclude(@NotNull String uiType, @NotNull String key) {
      // With full features, the keys "res" and "qau" are hidden; without them, "screen_off_time"
      // is hidden instead.
      if (this.fullFeatures) {
         if (SetsKt.setOf(new String[]{"res", "qau"}).contains(key)) {
            return false;
         }
      } else if (Intrinsics.areEqual(key, "screen_off_time")) {
         return false;
      }

      // List and switch rows need an option group for their key, so a key without one is dropped.
      if (Intrinsics.areEqual(uiType, "UIList") || Intrinsics.areEqual(uiType, "UISwitch")) {
         if (!this.optionsByKey.containsKey(key)) {
            return false;
         }
      }

      // A list row also needs at least one option, so a group whose options are null or empty
      // drops it.
      if (Intrinsics.areEqual(uiType, "UIList")) {
         OptionGroup group = this.optionsByKey.get(key);
         Collection<MenuOption> options = group != null ? group.getOptions() : null;
         if (options == null || options.isEmpty()) {
            return false;
         }
      }

      // Entries that pass these checks still go through the base parser's rules.
      return super.shouldInclude(uiType, key);
   }

   @Override
   @NotNull
   public Preference createPreference(@NotNull String uiType, @NotNull String key, @NotNull String title, @NotNull String value, @NotNull String couldBeAction, @NotNull JSONObject tipsJson) {
      switch (uiType) {
         case "UIWifiPsw": {
            WifiPasswordModel preference = new WifiPasswordModel(title, value);
            this.applyInputRules(preference, tipsJson);
            return preference;
         }
         case "UIWifiSet": {
            // The key holds two lookup names separated by ':'. For key "a:b", the row gets
            // lookupValue("a") and lookupValue("b"); a missing second part looks up "" instead.
            List<String> parts = StringsKt.split(key, new String[]{":"}, false, 0);
            String firstPart = this.lookupValue(parts.size() > 0 ? parts.get(0) : "");
            List<String> moreParts = StringsKt.split(key, new String[]{":"}, false, 0);
            String secondPart = this.lookupValue(1 < moreParts.size() ? moreParts.get(1) : "");
            return new WifiSetPreference(title, key, firstPart, secondPart);
         }
         case "UIList": {
            DeviceInfo3 info = DeviceRegistry.INSTANCE.getCurrentDevice();
            String model = info != null ? info.getModel() : null;
            if (model == null) {
               model = "";
            }

            // Model-specific items replace the generic item list when present.
            JSONObject itemsByModel = tipsJson.optJSONObject("itemsByModel");
            JSONArray modelItems;
            if (itemsByModel != null) {
               // The device model is upper-cased with Locale.ROOT, so the lookup does not depend
               // on the phone's language.
               modelItems = itemsByModel.optJSONArray(model.toUpperCase(Locale.ROOT));
            } else {
               modelItems = null;
            }

            JSONObject itemsJson = tipsJson;
            if (modelItems != null) {
               try {
                  // Wrapping the model array under "items" lets parseItems read it the same way as
                  // the generic tips object.
                  itemsJson = new JSONObject().put("items", modelItems);
               } catch (JSONException e) {
                  throw sneakyThrow(e);
               }
            }

            ListOption[] items = this.parseItems(itemsJson);
            OptionGroup group = this.optionsByKey.get(key);
            List<MenuOption> options = group != null ? group.getOptions() : null;
            if (options == null) {
               options = CollectionsKt.emptyList();
            }

            // When the tips define no items, the options come from the option group for this key,
            // and each option keeps its value.
            if (items.length == 0) {
               Collection<ListOption> mapped = new ArrayList<>(IterablesKt.collectionSizeOrDefault(options, 10));
               for (MenuOption it : options) {
                  // For "screen_off_time", an option whose label equals its value, such as
                  // "30"/"30", gets a duration string formatted from the value; every other option
                  // gets the custom string for its label.
                  String label = Intrinsics.areEqual(key, "screen_off_time") && Intrinsics.areEqual(it.getLabel(), it.getValue())
                        ? this.getContext().getString(R.string.jl_duration_seconds, it.getValue())
                        : this.getCustomString(it.getLabel());
                  mapped.add(new ListOption(label, it.getValue(), null, 4, null));
               }

               items = mapped.toArray(new ListOption[0]);
            }

            Preference preference = new ListPreference(title, items, value, null, 8, null);
            // The description comes from the original tips object, even when model-specific items
            // were used.
            preference.setDescription(this.getTipsText(tipsJson));
            return preference;
         }
         case "UIText": {
            Preference preference = new Preference(null, null, 0, null, 15, null);
            // The "fw_version" row shows the firmware version given at construction instead of the
            // parsed value.
            String summary = Intrinsics.areEqual(key, "fw_version") ? this.firmwareVersion : value;
            preference.setSummary(summary);
            return preference;
         }
         case "UISDFormat": {
            UisdFormatPreference preference = new UisdFormatPreference(title, this.getTipsText(tipsJson), key);
            String used = this.sdCardInfo.getUsed();
            if (used.length() == 0) {
               used = "";
            }

            String total = this.sdCardInfo.getTotal();
            if (total.length() == 0) {
               total = "";
            }

            String storageText = "";
            // Storage text appears only when both parts are non-blank; used "3.2G" and total
            // "29.7G" give "3.2G/29.7G".
            if (!StringsKt.isBlank(used) && !StringsKt.isBlank(total)) {
               storageText = new StringBuilder(used).append('/').append(total).toString();
            }

            preference.setDescription(storageText);
            return preference;
         }
         case "UIAction":
            return new ActionPreference(this.getTipsText(tipsJson), title, key);
         case "UIInput": {
            InputPreference preference = new InputPreference(title, value);
            this.applyInputRules(preference, tipsJson);
            return preference;
         }
         case "UIReset":
            return new UiResetPreference(title, this.getTipsText(tipsJson), key);
         case "UIHeader":
            return new HeaderPreference(title);
         case "UIWifiName": {
            WifiNamePreference preference = new WifiNamePreference(title, value);
            this.applyInputRules(preference, tipsJson);
            return preference;
         }
         case "UISwitch": {
            OptionGroup group = this.optionsByKey.get(key);
            List<MenuOption> options = group != null ? group.getOptions() : null;
            Iterable<MenuOption> source = options == null ? CollectionsKt.emptyList() : options;
            ArrayList<String> values = new ArrayList<>(IterablesKt.collectionSizeOrDefault(source, 10));
            for (MenuOption it : source) {
               values.add(it.getValue());
            }

            Pair pair;
            // An explicit ON or OFF entry in the tips takes precedence, and parseOnOffPair reads
            // it.
            if (!tipsJson.has("ON") && !tipsJson.has("OFF")) {
               // Prefer "1"/"0"; otherwise derive on/off from the available option values.
               String onValue = null;
               for (String candidate : values) {
                  if (Intrinsics.areEqual(candidate, "1")) {
                     onValue = candidate;
                     break;
                  }
               }

               // Without a "1" option, the first option value is used as on, or "1" when there are
               // no options.
               if (onValue == null) {
                  String first = (String)CollectionsKt.firstOrNull(values);
                  onValue = first != null ? first : "1";
               }

               String offValue = null;
               for (String candidate : values) {
                  if (Intrinsics.areEqual(candidate, "0")) {
                     offValue = candidate;
                     break;
                  }
               }

               // Without a "0" option, off is the first value that differs from on, or "0" if none
               // does. For example, values ["a","b"] give on "a" and off "b", and ["1"] gives on
               // "1" and off "0".
               if (offValue == null) {
                  String other = null;
                  for (String candidate : values) {
                     if (!Intrinsics.areEqual(candidate, onValue)) {
                        other = candidate;
                        break;
                     }
                  }

                  offValue = other != null ? other : "0";
               }

               pair = TuplesKt.to(onValue, offValue);
            } else {
               pair = this.parseOnOffPair(tipsJson);
            }

            // The switch starts checked only when the current value exactly equals the on value.
            return new SwitchPreference((String)pair.getFirst(), (String)pair.getSecond(), Intrinsics.areEqual(value, pair.getFirst()));
         }
         default:
            break;
      }

      // Any uiType not handled above becomes a FallbackPreference that carries only the title.
      return new FallbackPreference(title);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is inferred as RuntimeException at the call site, so the checked JSONException is thrown
      // unchanged without a throws clause. The RuntimeException return type only lets callers
      // write throw.
      throw (T)thrown;
   }
}
