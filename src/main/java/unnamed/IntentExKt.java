/*
 * Static helpers that start an Activity from an Activity or a Fragment, optionally let a caller
 * callback fill the Intent first, and optionally request a result. Two more helpers open a web
 * address or an email address through a VIEW intent and swallow any failure. In every configurable
 * variant, the callback runs before the launch, so whatever it adds is part of the launched
 * Intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.text.StringsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holds the Kotlin source map that lets debuggers map these methods back to Kotlin lines; the
 * string is data for tooling.
 */
@SourceDebugExtension("SMAP\nIntentEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 IntentEx.kt\ncom/example/common/ex/IntentExKt\n*L\n1#1,117:1\n26#1,4:118\n35#1,4:122\n*S KotlinDebug\n*F\n+ 1 IntentEx.kt\ncom/example/common/ex/IntentExKt\n*L\n15#1:118,4\n19#1:122,4\n*E\n")
public final class IntentExKt {

/**
 * 通过 Activity 跳转到目标 Activity
 */
public static final void startActivity(@NotNull Activity activity, @NotNull Class<? extends Activity> clazz) {
    // Builds an explicit Intent naming clazz, with the activity as the package context.
    activity.startActivity(new Intent(activity, clazz));
}

/**
 * 通过 Activity 跳转到目标 Activity，并配置 Intent
 */
public static final void startActivityWithConfig(
        @NotNull Activity activity,
        @NotNull Class<? extends Activity> clazz,
        @NotNull Function1<? super Intent, Unit> config
) {
    Intent intent = new Intent(activity, clazz);
    // Runs first so that extras, flags or data set by config are carried into the launch.
    config.invoke(intent);
    activity.startActivity(intent);
}

/**
 * 通过 Fragment 跳转到目标 Activity
 */
public static final void startFragmentActivity(@NotNull Fragment fragment, @NotNull Class<? extends Activity> clazz) {
    // requireContext throws if the fragment is not attached, so call only while it is attached.
    fragment.startActivity(new Intent(fragment.requireContext(), clazz));
}

/**
 * 通过 Fragment 跳转到目标 Activity，并配置 Intent
 */
public static final void startFragmentActivityWithConfig(
        @NotNull Fragment fragment,
        @NotNull Class<? extends Activity> clazz,
        @NotNull Function1<? super Intent, Unit> config
) {
    Intent intent = new Intent(fragment.requireContext(), clazz);
    config.invoke(intent);
    fragment.startActivity(intent);
}

/**
 * 通过 Activity 跳转到目标 Activity，并配置 Intent 和请求码
 */
public static final void startActivityForResultWithConfig(
        @NotNull Activity activity,
        @NotNull Class<? extends Activity> clazz,
        int requestCode,
        @NotNull Function1<? super Intent, Unit> config
) {
    Intent intent = new Intent(activity, clazz);
    config.invoke(intent);
    // The result comes back to this activity's onActivityResult tagged with requestCode.
    activity.startActivityForResult(intent, requestCode);
}

/**
 * 通过 Fragment 跳转到目标 Activity，并配置 Intent 和请求码
 */
public static final void startFragmentActivityForResultWithConfig(
        @NotNull Fragment fragment,
        @NotNull Class<? extends Activity> clazz,
        int requestCode,
        @NotNull Function1<? super Intent, Unit> config
) {
    Intent intent = new Intent(fragment.requireContext(), clazz);
    config.invoke(intent);
    // Starting through the fragment routes the result to the fragment's own onActivityResult.
    fragment.startActivityForResult(intent, requestCode);
}

/**
 * 打开外部链接 URL
 */
public static final void openUrl(@NotNull Context context, @NotNull String url) {
    try {
        String fixedUrl = (StringsKt.startsWith(url, "http:", false) || StringsKt.startsWith(url, "https:", false))
                ? url
                : "http://" + url;
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(fixedUrl));
        // Any exception here, such as no app to handle VIEW, is caught and only printed.
        context.startActivity(intent);
    } catch (Exception e) {
        e.printStackTrace();
    }
}

/**
 * 发送邮件
 */
public static final void sendEmail(@NotNull Context context, @NotNull String email) {
    try {
        // The address is appended as is, without encoding.
        Uri uri = Uri.parse("mailto:" + email);
        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    } catch (Exception e) {
        e.printStackTrace();
    }
}

}
