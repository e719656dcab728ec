/*
 * Sits in Material's tabs package so it can reach package-private members of
 * TabIndicatorInterpolator and expose them publicly.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Material's package-private TabIndicatorInterpolator opened to other packages: indicatorBoundsForTab is calculateIndicatorWidthForTab, updateIndicator updateIndicatorForOffset. */
public class PublicTabIndicatorInterpolator extends TabIndicatorInterpolator {
    public static RectF indicatorBoundsForTab(TabLayout tabLayout, View tab) {
        return calculateIndicatorWidthForTab(tabLayout, tab);
    }

    public void updateIndicator(TabLayout tabLayout, View startTitle, View endTitle, float offset, Drawable indicator) {
        super.updateIndicatorForOffset(tabLayout, startTitle, endTitle, offset, indicator);
    }

    @Override
    void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, Drawable indicator) {
        // TabLayout calls this package-private method. Routing it through the public
        // updateIndicator lets a subclass override updateIndicator, while super keeps the stock
        // movement.
        updateIndicator(tabLayout, startTitle, endTitle, offset, indicator);
    }
}
