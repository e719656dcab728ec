/*
 * Runs an OAuth token login inside a full-screen WebView and hands the access token back to the
 * caller as activity-result extras. onCreate creates or restores a random state value, sets up the
 * WebView, and loads the authorize URL that carries this state. Every navigation passes through
 * the WebViewClient to dispatchRedirect and then handleRedirect. On the login-success URL in the
 * main frame, handleRedirect parses the fragment, checks the state and expiry, sets RESULT_OK with
 * the token and times if the checks pass, and always finishes. oauthState and webView must be
 * assigned in onCreate before any other method reads them.
 */
package com.renvofen.dashcamplayer.cloud.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.UUID;

import kotlin.collections.CollectionsKt;
import unnamed.ConstructorMarker;
import kotlin.Deprecated;
import unnamed.DriveSession;
import androidx.core.graphics.Insets;
import unnamed.EmptyLists;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.NumberParseKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.ViewCompat;

@SourceDebugExtension("SMAP\nBaiduCloudAuthActivity.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BaiduCloudAuthActivity.kt\ncom/rxt/dashcamplayer/cloud/ui/activity/BaiduCloudAuthActivity\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,99:1\n1#2:100\n*E\n")
public final class BaiduCloudAuthActivity extends AppCompatActivity {

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * These keys name the result extras, but handleRedirect writes the same strings as literals,
     * so renaming a key means changing those literals too.
     */
    @NotNull
    public static final String KEY_ACCESS_TOKEN = "baidu_access_token";
    @NotNull
    public static final String KEY_TOKEN_EXPIRES_AT = "baidu_token_expires_at";
    @NotNull
    public static final String KEY_TOKEN_ISSUED_AT = "baidu_token_issued_at";
    /**
     * Reading either field before onCreate assigns it throws UninitializedPropertyAccessException
     * through the Intrinsics checks below.
     */
    public WebView webView;
    public String oauthState;

    /**
     * Pads the WebView by the system-bar insets so the page stays clear of the status and
     * navigation bars. The insets are returned unconsumed.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }

    public static final boolean dispatchRedirect(BaiduCloudAuthActivity $this, Uri uri, boolean isMainFrame) {
        return $this.handleRedirect(uri, isMainFrame);
    }

    /**
     * The return value is the WebViewClient answer: true cancels the load, false lets the WebView
     * load the URL.
     */
    public final boolean handleRedirect(Uri uri, boolean isMainFrame) {
        String str;
        if (!Intrinsics.areEqual(uri.getHost(), "openapi.baidu.com") ||
                !Intrinsics.areEqual(uri.getPath(), "/oauth/2.0/login_success") ||
                !CollectionsKt.contains((Iterable) EmptyLists.asList(new String[]{"https", "http"}), uri.getScheme()) ||
                uri.getPort() != -1) {
            // URLs other than the success URL load only over https. An https login page returns
            // false and loads, while an http or custom-scheme URL returns true and is dropped.
            return !Intrinsics.areEqual(uri.getScheme(), "https");
        }
        // A success URL inside a subframe is blocked, without reading a token and without
        // finishing.
        if (!isMainFrame) {
            return true;
        }
        // The token arrives in the URL fragment; parse it like a query string.
        String fragment = uri.getEncodedFragment();
        if (fragment == null) {
            fragment = "";
        }
        // The dummy query prefix makes "access_token=a&state=s&expires_in=60" readable through
        // getQueryParameter. An empty fragment yields no parameters, so the checks below fail.
        Uri params2 = Uri.parse("https://localhost/?" + fragment);
        String accessToken = params2.getQueryParameter("access_token");
        String returnedState = params2.getQueryParameter("state");
        // The state can arrive in the fragment or in the query; when both are present, the
        // fragment value wins.
        if (returnedState == null) {
            returnedState = uri.getQueryParameter("state");
        }
        String expiresInRaw = params2.getQueryParameter("expires_in");
        Long expiresInSec = expiresInRaw != null ? NumberParseKt.toLongOrNull(expiresInRaw) : null;
        String str4 = this.oauthState;
        if (str4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            str = null;
        } else {
            str = str4;
        }
        // A state that differs from the one sent, for example one left over from another login, or
        // a blank token or an unparsed expiry, sets no result, so the caller receives
        // RESULT_CANCELED.
        if (Intrinsics.areEqual(returnedState, str) && accessToken != null && !StringsKt.isBlank(accessToken) && expiresInSec != null) {
            DriveSession it;
            try {
                // Mask 4 leaves the issue time at its default value.
                it = DriveSession.Companion.create(DriveSession.DEFAULT, accessToken, expiresInSec, 0L, 4, null);
            } catch (Throwable th) {
                // A failure while building the session is handled like an invalid token: no result
                // is set.
                it = null;
            }
            // Mask 1 leaves the reference time of the validity check at its default value.
            if (it != null && DriveSession.isValid(it, 0L, 1, null)) {
                // The issued and expiry times come from the session object, not from the raw
                // expires_in seconds.
                Intent putExtra = new Intent().putExtra("baidu_access_token", accessToken).putExtra("baidu_token_issued_at", it.getIssuedAtMs()).putExtra("baidu_token_expires_at", it.getExpiresAtMs());
                setResult(Activity.RESULT_OK, putExtra);
            }
        }
        // Runs for every main-frame success URL, valid or not, so the login page never stays open
        // after the redirect.
        finish();
        return true;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        String state;
        super.onCreate(savedInstanceState);
        // A saved state is reused after recreation, for example after a rotation, so the authorize
        // URL loads again with the same state. Only a fresh start draws a new UUID.
        if (savedInstanceState == null || (state = savedInstanceState.getString("oauth_state")) == null) {
            String uuid = UUID.randomUUID().toString();
            state = uuid;
        }
        this.oauthState = state;
        this.webView = new WebView(this);
        setContentView(this.webView);

        WebView insetsTarget = this.webView;
        if (insetsTarget == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            insetsTarget = null;
        }
        ViewCompat.setOnApplyWindowInsetsListener(insetsTarget, BaiduCloudAuthActivity::applyWindowInsets);

        WebView webView = this.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            webView = null;
        }
        WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage stay on for the login pages, while file and content URI
        // access are turned off.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        // http subresources are not loaded on https pages.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            webView2 = null;
        }
        // Both overloads go through dispatchRedirect. The String form carries no frame
        // information, so it treats every URL as the main frame.
        webView2.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                return BaiduCloudAuthActivity.dispatchRedirect(BaiduCloudAuthActivity.this, url, request.isForMainFrame());
            }

            @Override
            @Deprecated(message = "Required for Android 6")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri parse = Uri.parse(url);
                return BaiduCloudAuthActivity.dispatchRedirect(BaiduCloudAuthActivity.this, parse, true);
            }
        });

        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            webView3 = null;
        }
        // response_type=token makes the token come back in the fragment of the success URL, which
        // is where handleRedirect reads it.
        Uri.Builder authorizeUri = Uri.parse("https://openapi.baidu.com/oauth/2.0/authorize").buildUpon()
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", "YOUR_BAIDU_CLIENT_ID")
                .appendQueryParameter("redirect_uri", "oob")
                .appendQueryParameter("scope", "basic,netdisk")
                .appendQueryParameter("display", "mobile")
                .appendQueryParameter("force_login", "1");
        String str2 = null;
        String str5 = this.oauthState;
        if (str5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
        } else {
            str2 = str5;
        }
        webView3.loadUrl(authorizeUri.appendQueryParameter("state", str2).build().toString());
    }

    @Override
    public void onDestroy() {
        // The WebView stops loading and is destroyed before super.onDestroy, so it is released
        // together with the activity.
        WebView webView = this.webView;
        WebView webView2 = null;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
            webView = null;
        }
        webView.stopLoading();
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("web");
        } else {
            webView2 = webView3;
        }
        webView2.destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        String str = this.oauthState;
        if (str == null) {
            Intrinsics.throwUninitializedPropertyAccessException("state");
            str = null;
        }
        // Saving the state under "oauth_state" is what allows onCreate to restore it after
        // recreation.
        outState.putString("oauth_state", str);
        super.onSaveInstanceState(outState);
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
