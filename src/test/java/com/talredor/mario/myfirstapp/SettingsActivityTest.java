/*
 * Tests SettingsActivity's language list: its row count, the code stored for a tapped name, the
 * confirmation toast, and that every row's name comes back unchanged on MainActivity's label.
 * `tap` is shared with TickerSelectActivityTest, so any change to it affects both.
 */
package com.talredor.mario.myfirstapp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Taps the list row with the given label and returns the stored preference under key. */
    static String tap(ListView list, String label, Context context, String key) {
        // Clicks every row whose item equals the label. If no row matches, nothing is clicked and
        // the method returns whatever was stored before, or null.
        for (int i = 0; i < list.getCount(); i++) {
            if (label.equals(list.getItemAtPosition(i))) {
                // A fresh row view from the adapter serves as the clicked view. Position and id
                // are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        return context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void tappedLanguageIsStoredAndShownOnTheMainScreen() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.listView);
        assertEquals(16, list.getCount());

        assertEquals("de", tap(list, "German", settings, "talreDorLanguage"));
        assertEquals("Language selected : German", ShadowToast.getTextOfLatestToast());
        // "Same as phone" is stored as "aa", which TellMeTimeTest shows is read as the device
        // language.
        assertEquals("aa", tap(list, "Same as phone", settings, "talreDorLanguage"));

        // Each name stored here must come back under the same name on the main screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (int i = 0; i < list.getCount(); i++) {
            String name = (String) list.getItemAtPosition(i);
            tap(list, name, settings, "talreDorLanguage");
            // Pausing and resuming makes the main screen reread the language that was just stored.
            main.pause().resume();
            assertEquals("Language: " + name, MainActivityTest.label(main.get(), R.id.textView));
        }
    }
}
