/*
 * Animatable ViewGroup property that stores one alpha value in a view tag and applies it to every
 * child present at the moment it is set.
 */
package unnamed;

import android.util.Property;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import com.google.android.material.R;

public class ChildrenAlphaProperty extends Property<ViewGroup, Float> {
   public static final Property<ViewGroup, Float> CHILDREN_ALPHA = new ChildrenAlphaProperty("childrenAlpha");

   public ChildrenAlphaProperty(String name) {
      super(Float.class, name);
   }

   @Override
   @NonNull
   public Float get(@NonNull ViewGroup group) {
      // Returns 1.0 when no value was ever set on this group.
      Float alpha = (Float)group.getTag(R.id.mtrl_internal_children_alpha_tag);
      float value;
      if (alpha != null) {
         value = alpha;
      } else {
         value = 1.0F;
      }

      return value;
   }

   @Override
   public void set(@NonNull ViewGroup group, @NonNull Float alpha) {
      float value = alpha;
      // Children added after a set keep their own alpha until the next set.
      group.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);
      int childCount = group.getChildCount();

      for(int i = 0; i < childCount; ++i) {
         group.getChildAt(i).setAlpha(value);
      }

   }
}
