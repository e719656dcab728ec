/*
 * With useBinding cleared, the activity opens with the layout getLayoutId names. createBinding
 * throws, so taking the binding path would fail the test, and finding viewLoading proves that
 * layout was inflated.
 */
package com.renvofen.common.base;

import static org.junit.Assert.assertNotNull;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.renvofen.common.viewmodel.BaseViewModel;
import com.renvofen.dashcamplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A binding activity that turns the binding off shows the layout its getLayoutId() names. */
@RunWith(RobolectricTestRunner.class)
public class BaseSupportVBActivityTest {

    public static class LayoutActivity extends BaseSupportVBActivity<BaseViewModel, ViewBinding> {
        {
            // An instance initializer runs during construction, before onCreate, so the flag is
            // already set when the base class chooses its path.
            useBinding = false;
        }

        @Override
        public int getLayoutId() {
            return R.layout.dialog_simple_progress;
        }

        @Override
        public ViewBinding createBinding() {
            throw new AssertionError("the layout-id path makes no binding");
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    @Test
    public void layoutIdPathOpensWithItsLayout() {
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.viewLoading));
    }
}
