package com.renvofen.dashcamplayer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.ui.activity.ContentActivity;
import com.renvofen.dashcamplayer.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The More tab of MainActivity: its rows open ContentActivity with the start type of each screen. */
@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

    @Test
    public void moreTabShowsItsRowsAndOpensEachScreen() {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        TabLayout tabs = activity.findViewById(R.id.mainTabs);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
        assertTrue(shown instanceof MoreFragment);

        int[][] rows = {{R.id.viewAboutUs, 15}, {R.id.viewFeedBack, 13}, {R.id.viewHelpCenter, 12},
                {R.id.viewUserAgreementPrivacy, 14}, {R.id.viewAppSettings, 16}, {R.id.viewLog, 17}};
        for (int[] row : rows) {
            activity.findViewById(row[0]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MoreFragment.CONTENT_ACTIVITY, started.getComponent().getClassName());
            assertEquals(row[1], started.getIntExtra("startType", -1));
            if (row[1] == 15) {
                // ContentActivity shows the row's screen.
                org.robolectric.android.controller.ActivityController<ContentActivity> screen = Robolectric.buildActivity(ContentActivity.class, started).setup();
                assertEquals("AboutFragment", screen.get().getSupportFragmentManager().findFragmentById(R.id.contentContain).getClass().getSimpleName());
                screen.pause().stop().destroy();
            }
        }
        controller.pause().stop().destroy();
    }
}
