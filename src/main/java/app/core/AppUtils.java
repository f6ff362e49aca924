/*
 * Static helpers that check a typed link, read the installed version, and start screens or other
 * apps through intents. They share no state. Each launching helper builds one intent and hands it
 * to the given context's startActivity.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Patterns;
import android.webkit.URLUtil;

import com.evnovo.helo.R;

public class AppUtils {

    /**
     * True for an http or https address that is a whole web URL.
     */
    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * The versionName of the manifest, or "" if the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Starts the app again from its launcher screen, on a new task, so every screen picks up a
     * changed language.
     */
    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK takes effect only together with NEW_TASK. The two drop the existing back
        // stack, so every activity is created again and BaseActivity applies the stored language
        // afresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the store's page of the package.
     */
    public static void openAppStore(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A mail to write, with the subject filled in.
     */
    public static void sendFeedback(Context context, String subject) {
        // ACTION_SENDTO with a bare mailto: URI narrows the choice to mail apps. No recipient is
        // given, so the user enters one.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    /**
     * Shares the app's store link as plain text, through the system's chooser.
     */
    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser makes the system ask each time instead of using a default share target, and
        // its title comes from R.string.share_app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_app)));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static void launchApp(Context context, String packageName) {
        // Uses the same launch-intent lookup as isAppInstalled, so the two agree on which packages
        // can be started.
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }
}
