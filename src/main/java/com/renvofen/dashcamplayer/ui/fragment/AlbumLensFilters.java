/*
 * Builds lens filter options from a hardware profile number, the set of lens type codes reported
 * as supported, and three layout flags checked in priority order. Each Option pairs an integer
 * lens type with a string resource id for its label. The result starts with an all entry of type 0
 * only when at least two options remain. buildOptions$default forwards to buildOptions for callers
 * that omit the four-lens flag, and INSTANCE is a shared instance.
 */
package com.renvofen.dashcamplayer.ui.fragment;

import com.renvofen.dashcamplayer.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nAlbumLensFilters.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AlbumLensFilters.kt\ncom/rxt/dashcamplayer/ui/fragment/AlbumLensFilters\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,70:1\n774#2:71\n865#2,2:72\n774#2:74\n865#2,2:75\n1563#2:77\n1634#2,3:78\n1563#2:81\n1634#2,3:82\n1563#2:85\n1634#2,3:86\n774#2:89\n865#2,2:90\n*S KotlinDebug\n*F\n+ 1 AlbumLensFilters.kt\ncom/rxt/dashcamplayer/ui/fragment/AlbumLensFilters\n*L\n23#1:71\n23#1:72,2\n42#1:74\n42#1:75,2\n46#1:77\n46#1:78,3\n55#1:81\n55#1:82,3\n58#1:85\n58#1:86,3\n60#1:89\n60#1:90,2\n*E\n")
public final class AlbumLensFilters {
   @NotNull
   public static final AlbumLensFilters INSTANCE = new AlbumLensFilters();

   // Default-argument bridge: only the last flag has a default (false).
   public static List buildOptions$default(AlbumLensFilters filters, int hardwareProfile, Set supportedTypes, boolean useTipLabels, boolean useLetterLabels, boolean useFourLensLayout, int mask, Object unused) {
      // Bit 16 flags the fifth argument; when it is set, the passed value becomes false, and other
      // bits change nothing.
      if ((mask & 16) != 0) {
         useFourLensLayout = false;
      }

      return filters.buildOptions(hardwareProfile, supportedTypes, useTipLabels, useLetterLabels, useFourLensLayout);
   }

   // Returns the lens filter options, with an "all" entry first when more than one option remains.
   @NotNull
   public final List<Option> buildOptions(int hardwareProfile, @NotNull Set<Integer> supportedTypes, boolean useTipLabels, boolean useLetterLabels, boolean useFourLensLayout) {
      List<Option> options;
      // Tip labels take precedence over letter labels, which take precedence over the four-lens
      // layout; the last branch runs only when all three flags are false.
      if (useTipLabels) {
         // Order here is front 1, rear 4, left 2, right 3, and only types in supportedTypes are
         // kept.
         Iterable<Option> candidates = CollectionsKt.listOf(new Option[]{new Option(1, R.string.text_front_tip),
                 new Option(4, R.string.text_rear_tip), new Option(2, R.string.text_left_tip),
                 new Option(3, R.string.text_right_tip)});
         options = new ArrayList<>();
         for (Option option : candidates) {
            if (supportedTypes.contains(option.getLensType())) {
               options.add(option);
            }
         }
      } else if (useLetterLabels) {
         // This branch and the four-lens one ignore supportedTypes, so each always yields four
         // options and therefore five entries once all is added.
         options = CollectionsKt.listOf(new Option[]{new Option(1, R.string.text_a), new Option(2, R.string.text_b),
                 new Option(4, R.string.text_c), new Option(3, R.string.text_d)});
      } else if (useFourLensLayout) {
         // Here rear is type 3 and right is type 4, the reverse of the tip branch.
         options = CollectionsKt.listOf(new Option[]{new Option(1, R.string.text_front), new Option(3, R.string.text_rear),
                 new Option(2, R.string.text_left_tip), new Option(4, R.string.text_right_tip)});
      } else {
         // Three candidates: front 1, in-car 2, rear 3. Their order sets the order of the result.
         Iterable<Option> candidates = CollectionsKt.listOf(new Option[]{new Option(1, R.string.text_front),
                 new Option(2, R.string.text_in_car), new Option(3, R.string.text_rear)});
         List<Option> supported = new ArrayList<>();
         for (Option option : candidates) {
            if (supportedTypes.contains(option.getLensType())) {
               supported.add(option);
            }
         }

         Set<Integer> resolvedTypes;
         // When at least two lenses, and at least hardwareProfile of them, are supported, the
         // supported ones are used as they are; otherwise the profile's defaults are merged in.
         // For profile 3 with {1, 3}, 2 < 3, so the defaults apply.
         if (supported.size() >= Math.max(2, hardwareProfile)) {
            Collection<Integer> supportedLensTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(supported, 10));
            for (Option option : supported) {
               supportedLensTypes.add(option.getLensType());
            }
            resolvedTypes = CollectionsKt.toSet(supportedLensTypes);
         } else {
            Set<Integer> defaultTypes;
            // Profiles other than 2 and 3 add nothing: for profile 1 with only {2}, a single
            // option remains and an empty list is returned.
            if (hardwareProfile != 2) {
               if (hardwareProfile != 3) {
                  defaultTypes = SetsKt.emptySet();
               } else {
                  Collection<Integer> allLensTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(candidates, 10));
                  for (Option option : candidates) {
                     allLensTypes.add(option.getLensType());
                  }
                  defaultTypes = CollectionsKt.toSet(allLensTypes);
               }
            } else {
               // Profile 2 pairs front with in-car only when 2 is supported and 3 is not;
               // otherwise it pairs front with rear. With supportedTypes {1}, the defaults are {1,
               // 3}, giving all, front, rear.
               defaultTypes = SetsKt.setOf(new Integer[]{1,
                       supportedTypes.contains(2) && !supportedTypes.contains(3) ? 2 : 3});
            }

            Collection<Integer> supportedLensTypes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(supported, 10));
            for (Option option : supported) {
               supportedLensTypes.add(option.getLensType());
            }
            // The union only adds types, so no supported candidate is dropped.
            resolvedTypes = SetsKt.plus(defaultTypes, supportedLensTypes);
         }

         List<Option> resolved = new ArrayList<>();
         // Filtering the candidates rather than iterating the set keeps the front, in-car, rear
         // order.
         for (Option option : candidates) {
            if (resolvedTypes.contains(option.getLensType())) {
               resolved.add(option);
            }
         }
         options = resolved;
      }

      if (options.size() > 1) {
         // The all entry uses type 0, which none of the lens options above use, and goes first.
         return CollectionsKt.plus(CollectionsKt.listOf(new Option(0, R.string.text_all)), options);
      }
      // With zero or one option, an empty list is returned in place of options, so a lone
      // lens is not listed.
      return CollectionsKt.emptyList();
   }

   /**
    * Holds a lens type code and a label resource id. equals and hashCode use both fields, so the
    * same type with different labels gives unequal options.
    */
   public static final class Option {
      public final int lensType;
      public final int label;

      public Option(int lensType, int label) {
         this.lensType = lensType;
         this.label = label;
      }

      public static Option copy$default(Option option, int lensType, int label, int mask, Object unused) {
         // A set mask bit means that argument was omitted: bit 1 keeps lensType, bit 2 keeps
         // label, and mask 3 returns a copy equal to option.
         return option.copy((mask & 1) != 0 ? option.lensType : lensType, (mask & 2) != 0 ? option.label : label);
      }

      public final int component1() {
         return this.lensType;
      }

      public final int component2() {
         return this.label;
      }

      @NotNull
      public final Option copy(int lensType, int label) {
         return new Option(lensType, label);
      }

      public final int getLabel() {
         return this.label;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         if (this == other) {
            return true;
         }
         if (!(other instanceof Option)) {
            return false;
         }
         Option option = (Option) other;
         if (this.lensType != option.lensType) {
            return false;
         }
         return this.label == option.label;
      }

      public final int getLensType() {
         return this.lensType;
      }

      @Override
      public int hashCode() {
         // Uses both fields to match equals: type 2 with label L gives 62 + L.
         return this.lensType * 31 + this.label;
      }

      @Override
      @NotNull
      public String toString() {
         return "Option(lensType=" + this.lensType + ", label=" + this.label + ")";
      }
   }
}
