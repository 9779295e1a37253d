package com.talredor.mario.myfirstapp;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lets the user pick an interval and stores it as a string of minutes under "talreDorTicker" in
 * "myPrefs".
 */
public class TickerSelectActivity extends ActionBarActivity {

    ArrayList<String> tickerValuesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticker_select);

        final ListView tickerList = (ListView) findViewById(R.id.listView3);

        tickerValuesList = new ArrayList<String>();

        getTickerValues();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, tickerValuesList);
        tickerList.setAdapter(arrayAdapter);

        //bind the click listener to get data when the selection is clicked
        tickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id) {
                // The adapter wraps tickerValuesList, so the position maps straight to a label.
                String selectedTicker = tickerValuesList.get(position);

                Toast.makeText(getApplicationContext(),
                        "Interval selected : " + selectedTicker,
                        Toast.LENGTH_LONG).show();
                StoreTickerToPhone(selectedTicker);
            }
        });
    }

    private void StoreTickerToPhone(String selectedTicker) {
        String tick = ConvertTickerStringToMinutes(selectedTicker);
        SaveTicker(tick);
    }

    /**
     * Returns the minutes as a String, not an int, so readers must parse it. "none" and any
     * unmatched label give "0". For example, "15 min" gives "15".
     */
    private String ConvertTickerStringToMinutes(String selectedTicker) {
        String tick = "";
        if (selectedTicker.equals("5 min")) {tick = "5"; }
        else if (selectedTicker.equals("10 min")) {tick = "10"; }
        else if (selectedTicker.equals("15 min")) {tick = "15"; }
        else if (selectedTicker.equals("30 min")) {tick = "30"; }
        else if (selectedTicker.equals("60 min")) {tick = "60"; }
        else {tick = "0"; }
        return tick;
    }

    private void SaveTicker(String tick) {
        // Shares the "myPrefs" file with SettingsActivity, with a separate key.
        SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
                MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("talreDorTicker", tick);
        e.commit();
    }


    /**
     * Labels must match the strings in ConvertTickerStringToMinutes exactly. "none" has no case of
     * its own and reaches "0" through the fallback.
     */
    void getTickerValues() {
        tickerValuesList.add("none");
        tickerValuesList.add("5 min");
        tickerValuesList.add("10 min");
        tickerValuesList.add("15 min");
        tickerValuesList.add("30 min");
        tickerValuesList.add("60 min");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ticker_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
