/*
 * Hands BaiduCloudAuthActivity's handleRedirect a finished-login redirect URI directly and reads
 * the result it sets through Robolectric's ShadowActivity. redirect() requires handleRedirect to
 * return true and the activity to finish for every input, so accepted and refused redirects differ
 * only in result code and extras.
 */
package com.renvofen.dashcamplayer.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.renvofen.dashcamplayer.cloud.ui.activity.BaiduCloudAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in: the WebView's OAuth page is not reached here; the redirect it would hand back (token, expiry, state)
 * is given to the activity, which checks state and expiry before returning the token.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduSignInTest {

    private ShadowActivity redirect(String fragmentTail, String stateOverride) {
        ActivityController<BaiduCloudAuthActivity> controller = Robolectric.buildActivity(BaiduCloudAuthActivity.class).setup();
        BaiduCloudAuthActivity activity = controller.get();
        // A null override echoes the activity's own oauthState; any other value makes the state
        // mismatch.
        String state = stateOverride != null ? stateOverride : activity.oauthState;
        // Token and state travel in the URI fragment, and fragmentTail appends expires_in.
        Uri uri = Uri.parse("https://openapi.baidu.com/oauth/2.0/login_success#access_token=tok-9&state=" + state + fragmentTail);
        assertTrue(activity.handleRedirect(uri, true));
        assertTrue(activity.isFinishing());
        return Shadows.shadowOf(activity);
    }

    @Test
    public void redirectWithTokenSignsIn() {
        long before = System.currentTimeMillis();
        ShadowActivity shadow = redirect("&expires_in=2592000", null);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("tok-9", shadow.getResultIntent().getStringExtra(BaiduCloudAuthActivity.KEY_ACCESS_TOKEN));
        long expiresAt = shadow.getResultIntent().getLongExtra(BaiduCloudAuthActivity.KEY_TOKEN_EXPIRES_AT, 0);
        // expires_in is in seconds: 2,592,000 s must become at least 2,592,000,000 ms after the
        // time taken before the call.
        assertTrue(expiresAt >= before + 2592000_000L);
    }

    @Test
    public void expiredTokenOrWrongStateIsRefused() {
        // A zero lifetime is refused even with the right state, and a 3600 s lifetime is refused
        // with a wrong state.
        assertEquals(Activity.RESULT_CANCELED, redirect("&expires_in=0", null).getResultCode());
        assertEquals(Activity.RESULT_CANCELED, redirect("&expires_in=3600", "other").getResultCode());
    }
}
