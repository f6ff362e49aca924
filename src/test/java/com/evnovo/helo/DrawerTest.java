/*
 * Tests the drawer's options and the toolbar's app button on MainActivity. Most tests start the
 * app and then consume the guide launched on a first start, so later getNextStartedActivity calls
 * see only what the option launched. The activities that come next are started from the captured
 * intent with AppSetup.start, since Robolectric only records a launch and does not run the new
 * activity.
 */
package com.evnovo.helo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.core.Language;

import com.evnovo.helo.bean.UserModel;
import com.evnovo.helo.ui.ApplicationsActivity;
import com.evnovo.helo.ui.MainActivity;
import com.evnovo.helo.ui.PrivacyPolicyActivity;
import com.evnovo.helo.ui.howtouse.HowToUseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppSetup {

    @Test
    public void chosenLanguageIsKeptAndTheAppRestartsInIt() {
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        main.languageOption.performClick();
        // The language dialog lists the 15 names of Language.languageNames, with the first checked
        // while none has been chosen.
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(15, languages.getCount());
        assertEquals(0, languages.getCheckedItemPosition());
        assertEquals("Deutsch", languages.getItemAtPosition(6));
        // Choosing a language stores its index in UserModel and restarts MainActivity.
        shadowOf(languages).performItemClick(6);

        assertEquals(6, UserModel.getIntance().getLanguage());
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // The restart clears the task, so no screen in the old language is left behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        MainActivity again = start(MainActivity.class, restart);
        // The new activity reads the stored index and applies its locale to its resources.
        assertEquals("de", again.getResources().getConfiguration().locale.getLanguage());
        assertEquals("Deutsch", again.languageText.getText().toString());
    }

    @Test
    public void eachLanguageNameGivesItsOwnLocale() {
        // The names in the order of Language.languageNames, each paired with the locale that
        // setLanguage gives for its index. The two Chinese entries carry a country, which
        // Locale.toString joins as zh_CN and zh_TW.
        String[][] names = {{"English", "en"}, {"العربية", "ar"}, {"বাংলা", "bn"}, {"ဗမာ", "my"}, {"ไทย", "th"},
                {"tiếng việt", "vi"}, {"Deutsch", "de"}, {"Español", "es"}, {"Français", "fr"}, {"Italiano", "it"},
                {"Nederlands", "nl"}, {"Português", "pt"}, {"Русский", "ru"}, {"简体中文", "zh_CN"}, {"繁體中文", "zh_TW"}};
        assertEquals(names.length, Language.languageNames.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i][0], Language.languageNames[i]);
            // The name is the failure message, so a mismatch tells which language broke.
            assertEquals(names[i][0], names[i][1], Language.setLanguage(app, i).toString());
        }
    }

    @Test
    public void guideOpensOnTheFirstStartOnlyAndFromTheDrawer() {
        MainActivity first = startApp();
        // On the first start MainActivity opens the guide itself.
        Intent guide = shadowOf(first).getNextStartedActivity();
        assertEquals(HowToUseActivity.class.getName(), guide.getComponent().getClassName());
        start(HowToUseActivity.class, guide);
        MainActivity second = startApp();
        // A later start opens nothing, while the drawer's option still opens the guide.
        assertNull(shadowOf(second).getNextStartedActivity());
        second.howToUseOption.performClick();
        assertEquals(HowToUseActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sisterAppRowsOpenTheirStorePages() {
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        main.familyAppsOption.performClick();
        ApplicationsActivity apps = start(ApplicationsActivity.class, shadowOf(main).getNextStartedActivity());
        // Buttons and package ids are paired by position.
        View[] rows = {apps.dyInstallButton, apps.ksInstallButton, apps.lemonInstallButton};
        String[] packages = {"com.evnovo.dydownloader", "com.evnovo.ksdownloader", "com.evnovo.lemoon"};
        for (int i = 0; i < rows.length; i++) {
            rows[i].performClick();
            // Each row opens the store's details page for its own package.
            assertEquals("market://details?id=" + packages[i],
                    shadowOf(apps).getNextStartedActivity().getDataString());
        }
        apps.backButton.performClick();
        assertTrue(apps.isFinishing());
    }

    @Test
    public void privacyPageHidesItsBarWhenLoadedAndGoesBack() {
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        main.policyOption.performClick();
        PrivacyPolicyActivity policy = start(PrivacyPolicyActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("https://privacy-policy.example/", shadowOf(policy.webView).getLastLoadedUrl());
        // The chrome client's progress callback is called by hand, since the shadow web view loads
        // nothing.
        shadowOf(policy.webView).getWebChromeClient().onProgressChanged(policy.webView, 40);
        assertEquals(40, policy.progressBar.getProgress());
        shadowOf(policy.webView).getWebChromeClient().onProgressChanged(policy.webView, 100);
        // At 100 the bar is hidden.
        assertEquals(View.GONE, policy.progressBar.getVisibility());
        policy.backButton.performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void rateFeedbackAndShareSendTheirIntents() {
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        // The store page opens only after the rating dialog's positive button is pressed and the
        // looper is idled.
        main.fiveStarOption.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=com.evnovo.helo", shadowOf(main).getNextStartedActivity().getDataString());

        main.feedbackOption.performClick();
        Intent mail = shadowOf(main).getNextStartedActivity();
        // Feedback goes out as a SENDTO intent to mailto with a fixed subject.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Video Downloader Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        main.shareOption.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing wraps, in a chooser, a text/plain intent holding the app's store link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("https://play.google.com/store/apps/details?id=com.evnovo.helo",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void toolbarOpensTheVideoAppOnlyWhenItIsInstalled() {
        MainActivity main = startApp();
        shadowOf(main).getNextStartedActivity();
        // Without the video app installed, the button shows install_first and launches nothing.
        main.startDyButton.performClick();
        assertEquals(main.getString(R.string.install_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName videoApp = new ComponentName("world.social.group.video.share", "world.social.group.video.share.Main");
        PackageManager packages = main.getPackageManager();
        // Registering an activity with a MAIN/LAUNCHER filter lets the package's launch intent
        // resolve, as it would for an installed app.
        shadowOf(packages).addActivityIfNotPresent(videoApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packages).addIntentFilterForActivity(videoApp, launcher);
        main.startDyButton.performClick();
        assertEquals(videoApp, shadowOf(main).getNextStartedActivity().getComponent());
    }
}
