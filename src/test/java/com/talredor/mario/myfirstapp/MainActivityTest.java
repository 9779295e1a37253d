/*
 * Robolectric tests that drive MainActivity through its lifecycle and menu after `store` has
 * written the language and interval into the "myPrefs" preferences. Shadows stand in for the
 * outside world: the text-to-speech shadow records what was spoken, a media player create listener
 * counts players, and the package manager shadow decides which view intents resolve. Automatic
 * reading runs off the test thread, so tests poll with `spokenWithin`. Tests that switch reading
 * on write interval "0" and cycle pause/resume before asserting, so that reading is switched off
 * again even when an assertion fails.
 */
package com.talredor.mario.myfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both keys go into one `commit()`, which writes synchronously, so a screen built or resumed
     * right after this call reads the new values. The ticker is a count of minutes as a string,
     * and "0" means no automatic reading.
     */
    static void store(String language, String ticker) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putString("talreDorLanguage", language).putString("talreDorTicker", ticker).commit();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String label(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the text-to-speech engine was last asked to speak, waiting up to the given time. */
    private static String spokenWithin(long millis) throws InterruptedException {
        // Uses the most recently created text-to-speech instance, so this must run after the
        // activity has been set up.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Checks every 100 ms, so 5000 allows up to 50 sleeps. Returns null when nothing was
        // spoken in time, which `zeroIntervalStopsAutomaticReadingAndAnotherRestartsIt` relies on.
        for (long waited = 0; tts.getLastSpokenText() == null && waited < millis; waited += 100) {
            Thread.sleep(100);
        }
        return tts.getLastSpokenText();
    }

    @Test
    public void labelsShowTheStoredSettingsAlsoAfterReturning() {
        store("pl", "15");
        // `setup()` runs create, start and resume, so the labels are already filled from the
        // stored preferences.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("Language: Polish", label(controller.get(), R.id.textView));
        assertEquals("Automatic reading: 15", label(controller.get(), R.id.textView2));

        controller.pause().stop();
        // The values change while the screen is stopped, so the later assertions prove that the
        // labels are reread on the way back and not only in onCreate.
        store("de", "0");
        controller.restart().start().resume();
        assertEquals("Language: German", label(controller.get(), R.id.textView));
        assertEquals("Automatic reading: 0", label(controller.get(), R.id.textView2));
    }

    @Test
    public void automaticReadingStartsWithTheScreen() throws InterruptedException {
        store("en", "5");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The interval is 5 minutes, yet speech is expected within 5 seconds, so the first reading
        // comes right when the screen starts.
        String spoken = spokenWithin(5000);
        store("en", "0");
        controller.pause().resume();
        assertNotNull(spoken);
        assertTrue(spoken, spoken.startsWith("the exact time is "));
    }

    @Test
    public void zeroIntervalStopsAutomaticReadingAndAnotherRestartsIt() throws InterruptedException {
        store("en", "5");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        store("en", "0");
        // With the interval now "0", resuming must stop reading: nothing may be spoken within 3 s.
        controller.pause().resume();
        assertNull(spokenWithin(3000));

        store("en", "5");
        // The same pause/resume cycle with a non-zero interval must start reading again.
        controller.pause().resume();
        String spoken = spokenWithin(5000);
        store("en", "0");
        controller.pause().resume();
        assertNotNull(spoken);
    }

    @Test
    public void automaticReadingEndsWithTheScreen() throws InterruptedException {
        // A copy-on-write list, because the create listener may fire on the reading thread while
        // the test thread reads the size.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Croatian is read through a media player, so each reading creates a player. A count above
        // zero after destroy would mean reading outlived the screen.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> players.add(mediaPlayer));
        store("hr", "5");
        // Because the screen is destroyed at once, a pending reading must be cancelled, and no
        // player may appear in the next 3 s.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Thread.sleep(3000);
        assertEquals(0, players.size());
    }

    @Test
    public void menuOpensTheLanguageAndAutomaticReadingScreensAndAbout() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);

        // `resolveActivity` maps the started intent to its target class, whether the intent names
        // it directly or not.
        shadow.clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                activity.getPackageManager().resolveActivity(shadow.getNextStartedActivity(), 0).activityInfo.name);
        shadow.clickMenuItem(R.id.action_autoRead);
        assertEquals(TickerSelectActivity.class.getName(),
                activity.getPackageManager().resolveActivity(shadow.getNextStartedActivity(), 0).activityInfo.name);

        shadow.clickMenuItem(R.id.action_about);
        ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("About", about.getTitle().toString());
    }

    @Test
    public void rateAppTriesTheStoreThenTheWebPageThenShowsAToast() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With activity checking on, starting an intent that nothing resolves throws. The first
        // click therefore fails for both the store and web URLs and falls back to the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String market = "market://details?id=com.talredor.mario.myfirstapp";
        String web = "https://play.google.com/store/apps/details?id=com.talredor.mario.myfirstapp";

        shadowOf(activity).clickMenuItem(R.id.action_rateApp);
        assertEquals("Could not open Android market, please install the market app.", ShadowToast.getTextOfLatestToast());

        // Only the web page resolves here, so the store URL still fails and the web page is opened
        // instead.
        handle(activity, web);
        shadowOf(activity).clickMenuItem(R.id.action_rateApp);
        assertEquals(Uri.parse(web), shadowOf(activity).getNextStartedActivity().getData());

        // Once the store URL resolves, it is tried first and opened. The toast count staying at 1
        // shows that neither later click showed a toast.
        handle(activity, market);
        shadowOf(activity).clickMenuItem(R.id.action_rateApp);
        assertEquals(Uri.parse(market), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Registers a resolver for ACTION_VIEW on exactly this URL. The package and class names only
     * need to be non-empty.
     */
    private static void handle(MainActivity activity, String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store";
        info.activityInfo.name = "store.Viewer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void missingVoiceDataOpensTheInstaller() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Creating the screen starts a voice data check as the first activity.
        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());

        // A passing check starts nothing, while missing data must start the installer.
        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
