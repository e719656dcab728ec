package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/** Material's TabIndicatorInterpolator under its shrunk name: a is calculateIndicatorWidthForTab, d updateIndicatorForOffset. */
public class a_2 extends TabIndicatorInterpolator {
    public static RectF a(TabLayout tabLayout, View tab) {
        return calculateIndicatorWidthForTab(tabLayout, tab);
    }

    public void d(TabLayout tabLayout, View startTitle, View endTitle, float offset, Drawable indicator) {
        super.updateIndicatorForOffset(tabLayout, startTitle, endTitle, offset, indicator);
    }

    @Override
    void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float offset, Drawable indicator) {
        d(tabLayout, startTitle, endTitle, offset, indicator);
    }
}
