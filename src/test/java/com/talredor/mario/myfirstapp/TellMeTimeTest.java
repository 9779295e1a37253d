package com.talredor.mario.myfirstapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
        MainActivityTest.store(language, "0");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        long wanted = ((hour * 60L + minute) * 60 + second) * 1000 + 100;
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) (wanted - new Date().getTime() % 86400000), "test"));
        try {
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
        assertEquals("l'heure exacte est 1 heure 2 minutes 1 seconde. ", tts().getLastSpokenText());
        assertEquals(Locale.FRENCH, tts().getCurrentLanguage());
    }

    @Test
    public void otherLanguagesArePlayedAsAnOnlineStream() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Croatian picks 1 / 2-4 / other from the value up to 20 and from the last digit above.
        tellTimeAt("hr", 21, 12, 3);
        assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=utf-8&tl=hr"
                + "&q=točno vrijeme je 21 sat 12 minuta 3 sekunde "), player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
        assertNull(tts().getLastSpokenText());
    }

    @Test
    public void sameAsPhoneFollowsTheDeviceLanguageOrFallsBackToEnglish() {
        RuntimeEnvironment.setQualifiers("de");
        tellTimeAt("aa", 2, 1, 2);
        assertEquals("die genaue Zeit beträgt 2 Stunden 1 Minute 2 Sekunden.", tts().getLastSpokenText());

        RuntimeEnvironment.setQualifiers("ja");
        tellTimeAt("aa", 2, 1, 2);
        assertEquals("the exact time is 2 hours 1 minute 2 seconds.", tts().getLastSpokenText());
        assertEquals(Locale.ENGLISH, tts().getCurrentLanguage());
    }
}
