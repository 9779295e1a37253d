/*
 * Shows a list of language names and, when one is tapped, saves a short code for it to the app's
 * private preferences. onCreate fills languageNameList through getLanguageNames before the adapter
 * wraps that list. The click listener then reads from the same list by tap position, so the order
 * of the adds decides which row gives which name. SaveLanguageToPhone first maps the name to its
 * code and then writes the code.
 */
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
 * Lets the user pick a language and stores its short code under "talreDorLanguage" in the
 * "myPrefs" preferences.
 */
public class SettingsActivity extends ActionBarActivity {

    /**
     * Shared by the adapter and the click listener, and filled once in each onCreate.
     */
    ArrayList<String> languageNameList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final ListView languageList = (ListView) findViewById(R.id.listView);

        languageNameList = new ArrayList<String>();

        // Must run after the list is created, since getLanguageNames calls add on the field
        // directly.
        getLanguageNames();

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, languageNameList);
        languageList.setAdapter(arrayAdapter);

        //bind the click listener to get data when the selection is clicked
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id)
            {
                // The position indexes the list the adapter shows, so position 2 gives "Croatian".
                String selectedLanguage = languageNameList.get(position);

                Toast.makeText(getApplicationContext(),
                        "Language selected : " + selectedLanguage,
                        Toast.LENGTH_LONG).show();
                // Writes on every tap, even when the stored value already matches. The toast
                // appears first.
                SaveLanguageToPhone(selectedLanguage);
            }
        });
    }

    private void SaveLanguageToPhone(String selectedlanguage) {
        String shortName = ConvertLanguageNameToShortName(selectedlanguage);
        SetLanguage(shortName);
    }

    private String ConvertLanguageNameToShortName(String langSelected) {
        String defaultLanguage = "";
        // Matching is exact and case-sensitive, so "english" falls through to "aa", the same code
        // "Same as phone" gets. All sixteen names from getLanguageNames have a branch here. A null
        // argument would throw on equals.
        if (langSelected.equals("Same as phone")) {defaultLanguage = "aa"; }
        else if (langSelected.equals("English")) {defaultLanguage = "en"; }
        else if (langSelected.equals("German")) {defaultLanguage = "de"; }
        else if (langSelected.equals("French")) {defaultLanguage = "fr"; }
        else if (langSelected.equals("Italian")) {defaultLanguage = "it"; }
        else if (langSelected.equals("Spanish")) {defaultLanguage = "es"; }
        else if (langSelected.equals("Croatian")) {defaultLanguage = "hr"; }
        else if (langSelected.equals("Czech")) {defaultLanguage = "cs"; }
        else if (langSelected.equals("Danish")) {defaultLanguage = "da"; }
        else if (langSelected.equals("Dutch")) {defaultLanguage = "nl"; }
        else if (langSelected.equals("Finnish")) {defaultLanguage = "fi"; }
        else if (langSelected.equals("Greek")) {defaultLanguage = "el"; }
        else if (langSelected.equals("Polish")) {defaultLanguage = "pl"; }
        else if (langSelected.equals("Portuguese")) {defaultLanguage = "pt"; }
        else if (langSelected.equals("Russian")) {defaultLanguage = "ru"; }
        else if (langSelected.equals("Swedish")) {defaultLanguage = "sv"; }
        else {defaultLanguage = "aa"; };
        return defaultLanguage;
    }
    private void SetLanguage(String lang) {
        // Any other code reading this setting must open the same "myPrefs" file name.
        SharedPreferences myPrefs = this.getSharedPreferences("myPrefs",
                MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();
        e.putString("talreDorLanguage", lang);
        // commit writes synchronously and returns whether it succeeded, but that result is ignored
        // here.
        e.commit();
    }

    /**
     * Each string must match a branch in ConvertLanguageNameToShortName exactly, or its row saves
     * "aa". A second call would append duplicate rows.
     */
    void getLanguageNames() {
        languageNameList.add("Same as phone");
        languageNameList.add("English");
        languageNameList.add("Croatian");
        languageNameList.add("Czech");
        languageNameList.add("Danish");
        languageNameList.add("Dutch");
        languageNameList.add("Finnish");
        languageNameList.add("French");
        languageNameList.add("German");
        languageNameList.add("Greek");
        languageNameList.add("Italian");
        languageNameList.add("Polish");
        languageNameList.add("Portuguese");
        languageNameList.add("Russian");
        languageNameList.add("Spanish");
        languageNameList.add("Swedish");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_settings, menu);
        // Returning true makes the inflated menu show.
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
            // The settings item is marked as handled but does nothing.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
