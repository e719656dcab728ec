/*
 * Runs a minimal host activity under Robolectric. Screens are pushed into its container two ways:
 * by the activity's replaceFragment and by a SupportFragment's startFragment. Back is pressed
 * through the OnBackPressedDispatcher, and each test checks which screen the container shows and
 * when the activity finishes. Fragment transactions commit asynchronously on the main looper, so
 * every push or pop idles it before the container is looked up.
 */
package com.renvofen.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renvofen.common.viewmodel.BaseViewModel;

import unnamed.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * A base activity hosts its screens as ContentActivity does: replaceFragment shows a screen in the
 * container, back returns to the previous one, and back on the last one closes the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseSupportActivityTest {

    public static class HostActivity extends BaseSupportActivity<BaseViewModel> {
        /**
         * A fixed id for the container that onNoLayout builds; replaceFragment and every
         * findFragmentById use it.
         */
        static final int CONTAINER = 0x7f0f0001;

        @Override
        public int getLayoutId() {
            // No layout resource; the container comes from onNoLayout instead, and the tests only
            // work if that path runs.
            return -1;
        }

        @Override
        public void onNoLayout() {
            FrameLayout container = new FrameLayout(this);
            container.setId(CONTAINER);
            setContentView(container);
        }

        @Override
        public void initData(Bundle savedInstanceState) {
        }
    }

    public static class FirstScreen extends Fragment {
    }

    public static class SecondScreen extends Fragment {
    }

    /**
     * Returns a bare FrameLayout, so the screen needs no layout resource.
     */
    public static class Screen extends SupportFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }

    /**
     * A subclass of Screen, which is why the check after back needs both instanceof conditions to
     * tell the first screen from the pushed one.
     */
    public static class PushedScreen extends Screen {
    }

    @Test
    public void screenPushedWithStartFragmentIsLeftByBackAndFinishPageClosesTheLast() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        Screen first = new Screen();
        activity.replaceFragment(HostActivity.CONTAINER, first);
        shadowOf(Looper.getMainLooper()).idle();

        first.startFragment(new PushedScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER) instanceof PushedScreen);

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER);
        assertTrue(shown instanceof Screen && !(shown instanceof PushedScreen));
        assertFalse(activity.isFinishing());

        ((Screen) shown).finishPage();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replacedScreensStackAndBackUnwindsThenCloses() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Setup creates the view model even when its type is plain BaseViewModel.
        assertNotNull(activity.getViewModel());

        activity.replaceFragment(HostActivity.CONTAINER, new FirstScreen());
        shadowOf(Looper.getMainLooper()).idle();
        activity.replaceFragment(HostActivity.CONTAINER, new SecondScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER) instanceof SecondScreen);

        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(HostActivity.CONTAINER) instanceof FirstScreen);
        // One back-stack entry remains with FirstScreen shown. The next back closes the activity
        // instead of popping to an empty container.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());

        activity.getOnBackPressedDispatcher().onBackPressed();
        // Finishing happens at once, so no idle is needed.
        assertTrue(activity.isFinishing());
    }
}
