/*
 * Starts the launcher activity under Robolectric and checks that it reaches RESUMED with three
 * tabs, the first one selected and titled with the device-tab string. The second test checks that
 * the application object is an AppContext and that CarTrackInit reports it is not initialized.
 */
package com.renvofen.dashcamplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.app.AppContext;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CarTrackInit;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsItsFirstTab() {
        // setup() runs create, start and resume in one call, so the RESUMED check below needs no
        // further lifecycle steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(activity.getString(R.string.tab_device), tabs.getTabAt(0).getText().toString());
        // The controller is torn down explicitly so that this activity does not stay resumed after
        // the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void applicationIsAppContextWithCarTrackOffWithoutItsLicence() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppContext);
        // The CarTrack library's init fails here as it does without a licence, so the AI
        // analysis stays off.
        assertFalse(CarTrackInit.isInitialized());
    }
}
