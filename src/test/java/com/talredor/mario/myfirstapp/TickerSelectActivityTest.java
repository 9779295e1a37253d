/*
 * Tests TickerSelectActivity's six-row interval list: the tapped label is stored under
 * "talreDorTicker" as a number of minutes and confirmed by a toast. "none" is stored as "0", the
 * value MainActivityTest uses to turn automatic reading off.
 */
package com.talredor.mario.myfirstapp;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TickerSelectActivityTest {

    @Test
    public void tappedIntervalIsStoredAsMinutes() {
        TickerSelectActivity ticker = Robolectric.setupActivity(TickerSelectActivity.class);
        ListView list = (ListView) ticker.findViewById(R.id.listView3);
        assertEquals(6, list.getCount());

        // Only the number of "15 min" is stored, which is what the main screen's label shows.
        assertEquals("15", SettingsActivityTest.tap(list, "15 min", ticker, "talreDorTicker"));
        assertEquals("Interval selected : 15 min", ShadowToast.getTextOfLatestToast());
        assertEquals("0", SettingsActivityTest.tap(list, "none", ticker, "talreDorTicker"));
    }
}
