/*
 * Crossfades a tab indicator: below v = 0.5 it sits under startTitle and fades out, from 0.5 on it
 * sits under endTitle and fades in, so it jumps between tabs while fully transparent.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.PublicTabIndicatorInterpolator;
import androidx.annotation.NonNull;
import com.google.android.material.animation.AnimationUtils;

public class TabIndicatorCrossfader extends PublicTabIndicatorInterpolator {
   public static final float CROSSFADE_THRESHOLD = 0.5F;

   @Override
   public void updateIndicator(TabLayout tabLayout, View startTitle, View endTitle, float v, @NonNull Drawable indicator) {
      View source = v < 0.5F ? startTitle : endTitle;
      RectF sourceBounds = PublicTabIndicatorInterpolator.indicatorBoundsForTab(tabLayout, source);
      float alpha = v < 0.5F ? AnimationUtils.lerp(1.0F, 0.0F, 0.0F, 0.5F, v) : AnimationUtils.lerp(0.0F, 1.0F, 0.5F, 1.0F, v);
      // Only left and right follow the tab; top and bottom keep the indicator's current bounds.
      indicator.setBounds((int)sourceBounds.left, indicator.getBounds().top, (int)sourceBounds.right, indicator.getBounds().bottom);
      indicator.setAlpha((int)(255.0F * alpha));
   }
}
