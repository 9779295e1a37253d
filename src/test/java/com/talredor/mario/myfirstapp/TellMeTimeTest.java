/*
 * Tests the phrase spoken by the main button by moving the default time zone until the local clock
 * shows a chosen time. Languages spoken on the device are checked through the text-to-speech
 * shadow. The others are checked through the media player's data source, which must match the URL
 * built by `stream`. `streamedAt` gives the shadow player media info so that it can be prepared
 * and started.
 */
package com.talredor.mario.myfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/** "Tell me the time" at a clock set by moving the default time zone. */
@RunWith(RobolectricTestRunner.class)
public class TellMeTimeTest {

    /** Launches the main screen and presses its button when the clock shows the given time. */
    private static void tellTimeAt(String language, int hour, int minute, int second) {
        // Interval "0" keeps automatic reading quiet, so only the button press produces speech.
        MainActivityTest.store(language, "0");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The wanted time of day in ms, for example 1:02:01 gives (62·60+1)·1000+100 = 3721100.
        // The extra 100 ms keeps the clock inside the intended second while the click runs.
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000 + 100;
        TimeZone zone = TimeZone.getDefault();
        // The offset is the wanted time minus the UTC ms already elapsed today, so UTC plus the
        // offset lands on the wanted local time. The offset may be negative, and it fits in an int
        // because both parts are under one day.
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - new Date().getTime() % 86400000), "test"));
        try {
            // The time is read during the click, so the default zone is restored in finally only
            // after it, even if the click throws.
            activity.findViewById(R.id.button).performClick();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private static ShadowTextToSpeech tts() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void onDeviceLanguageIsSpokenWithMatchingWordForms() {
        tellTimeAt("fr", 1, 2, 1);
        // French uses the singular "seconde" for 1 and the plural "minutes" for 2.
        assertEquals("l'heure exacte est 1 heure 2 minutes 1 seconde. ", tts().getLastSpokenText());
        assertEquals(Locale.FRENCH, tts().getCurrentLanguage());
    }

    /** Reads the time in a language of the online service and returns the player it made. */
    private static ShadowMediaPlayer streamedAt(String language, int hour, int minute, int second) {
        // A one-element array lets the lambda hand back the last player created.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        // Default media info for any source lets the shadow player prepare and start instead of
        // failing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        tellTimeAt(language, hour, minute, second);
        return player[0];
    }

    private static DataSource stream(String language, String encodedPhrase) {
        return DataSource.toDataSource("http://translate.google.com/translate_tts?ie=utf-8&tl=" + language
                + "&q=" + encodedPhrase);
    }

    @Test
    public void otherLanguagesArePlayedAsAnOnlineStream() {
        // Croatian picks 1 / 2-4 / other from the value up to 20 and from the last digit above.
        ShadowMediaPlayer player = streamedAt("hr", 21, 12, 3);
        assertEquals(stream("hr", "to%C4%8Dno+vrijeme+je+21+sat+12+minuta+3+sekunde+"), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Streamed languages must not also go to text-to-speech.
        assertNull(tts().getLastSpokenText());
        // Advancing the main looper 2 s lets playback finish, after which the player must be
        // released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void danishAndDutchUseTheirOwnWords() {
        assertEquals(stream("da", "n%C3%B8jagtige+tid+er+1+timer+1+minut+2+Sekunder."),
                streamedAt("da", 1, 1, 2).getDataSource());
        assertEquals(stream("nl", "de+huidige+tijd+is+1+uur+1+minuten+2+Seconden.+"),
                streamedAt("nl", 1, 1, 2).getDataSource());
    }

    @Test
    public void sameAsPhoneFollowsTheDeviceLanguageOrFallsBackToEnglish() {
        // Setting the qualifiers changes the device locale, and "aa" follows it: German is spoken
        // by the device engine. Japanese is not handled, so it falls back to English and the
        // engine's locale is set to English.
        RuntimeEnvironment.setQualifiers("de");
        tellTimeAt("aa", 2, 1, 2);
        assertEquals("die genaue Zeit beträgt 2 Stunden 1 Minute 2 Sekunden.", tts().getLastSpokenText());

        RuntimeEnvironment.setQualifiers("ja");
        tellTimeAt("aa", 2, 1, 2);
        assertEquals("the exact time is 2 hours 1 minute 2 seconds.", tts().getLastSpokenText());
        assertEquals(Locale.ENGLISH, tts().getCurrentLanguage());
    }
}
