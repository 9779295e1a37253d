/*
 * Speaks the phone's current time aloud. English, German, Italian and French go through the device
 * text-to-speech engine, and the other stored language codes are streamed as audio from the online
 * translate speech endpoint. Two values in the "myPrefs" shared preferences drive everything: a
 * language code and a reading interval in minutes. They set the labels, the phrase chosen and an
 * optional repeating Timer. onCreate checks voice data, builds the engine, shows the labels and
 * starts the timer, and onResume rereads the preferences to restart or stop the timer when the
 * interval changed. TellMeTime picks the language, fills the four shared phrase fields through
 * GetTextForLanguage, then speaks or streams the sentence.
 */
package com.talredor.mario.myfirstapp;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AnalogClock;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity {
    /**
     * Created in onCreate, replaced in onActivityResult when the voice data check passes, and shut
     * down in onDestroy.
     */
    private TextToSpeech myTTS;
    /**
     * Request code sent with the voice data check; onActivityResult handles only results carrying
     * this value.
     */
    private int MY_DATA_CHECK_CODE = 0;
    /**
     * Built while the activity is constructed on the main thread, so runnables posted to it run on
     * that thread.
     */
    final Handler handler = new Handler();
    /**
     * Shared by AutoTimerReading and startTimer; stoptimertask cancels it and sets it to null, so
     * only the most recently created timer can be stopped.
     */
    Timer timer;
    TimerTask timerTask;
    /**
     * Interval in milliseconds currently scheduled; -1 until onCreate reads the preferences, 0
     * while automatic reading is off.
     */
    private long currentTicker = -1;
    private boolean isTimerOn = false;
    /**
     * Language codes that can be read; used only when the stored code is "aa", to accept or reject
     * the device locale.
     */
    List<String> allLanguages = Arrays.asList("en","de","fr","it","es","hr","cs","da","nl","fi","el","pl","pt","ru","sv");

    /**
     * Phrase pieces start as the English plural forms and are overwritten by GetTextForLanguage
     * before each reading; TellMeTime is synchronized because every caller shares these fields.
     */
    String theExactTime = "the exact time is ";
    String theHour = " hours ";
    String theMinutes = " minutes ";
    String theSeconds = " seconds.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Asks the speech engine whether its voice data is installed; the answer arrives later in
        // onActivityResult under MY_DATA_CHECK_CODE.
        Intent checkTTSIntent = new Intent();
        checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkTTSIntent, MY_DATA_CHECK_CODE);
        final AnalogClock clock = (AnalogClock)findViewById(R.id.analogClock);
        final Button but = (Button)findViewById(R.id.button);
        // The button reads the time at once on the main thread, independent of any timer.
        but.setOnClickListener(new View.OnClickListener() {
        @Override
            public void onClick(View v) {
                TellMeTime();
            }
        });

        // Banner
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Builds a default ad request for the banner view in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Fills both labels from the stored preferences before any reading happens.
        SetCurrentLanguageAndTickerToLabel();
        // Engine start-up is asynchronous; onInit sets US English on success, and a missing or
        // unsupported language or a failed start is only logged.
        myTTS = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = myTTS.setLanguage(Locale.US);

                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.v("abc", "This Language is not supported");
                    }

                } else {
                    Log.v("abc", "Initilization Failed!");
                }
            }
        });

        // A stored interval of 0 minutes yields 0, and AutoTimerReading then schedules nothing.
        currentTicker = GetReadingInterval();
        AutoTimerReading(currentTicker);

    }

    /**
     * Reads both preference keys, with defaults "0" and "en". The interval is shown as the raw
     * stored string in minutes, and the language code is mapped to its display name by
     * ConvertShortNameToLanguage.
     */
    public void SetCurrentLanguageAndTickerToLabel() {
        final SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        String ticker = myPrefs.getString("talreDorTicker", "0");
        String lang = myPrefs.getString("talreDorLanguage", "en");
        lang = ConvertShortNameToLanguage(lang);
        TextView tv = (TextView)findViewById(R.id.textView);
        tv.setText("Language: " + lang);
        TextView tv2 = (TextView)findViewById(R.id.textView2);
        tv2.setText("Automatic reading: " + ticker);
    }

    /**
     * Schedules repeating readings only for a positive interval; the TimerTask calls TellMeTime on
     * the Timer's own background thread. Example: 5 minutes gives 300000 ms, so the first reading
     * comes after 2 seconds and the next ones every 300000 ms.
     */
    private void AutoTimerReading(long miliseconds)
    {
        if (miliseconds > 0) {
            isTimerOn = true;
            timer = new Timer();
            TimerTask doAsynchronousTask = new TimerTask() {
                @Override
                public void run() {
                    TellMeTime();
                }
            };
            // first reading after 2 seconds, then every interval
            timer.schedule(doAsynchronousTask, 2000, miliseconds);

        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and after returning from the settings screens. If the interval is
        // unchanged, the running timer is left alone, so a reading cadence is not reset. Example:
        // 300000 ms scheduled and 10 minutes now stored gives 600000, so the old timer is stopped
        // and a new one scheduled. If 0 is now stored, the timer is stopped and currentTicker
        // becomes 0.
        super.onResume();
        SetCurrentLanguageAndTickerToLabel();
        long newTicker = GetReadingInterval();
        // A changed interval marks the timer as not running, so the branch below replaces it.
        if (currentTicker != newTicker)
            isTimerOn = false;
        if (newTicker == 0) {
            stoptimertask();
            isTimerOn = false;
            currentTicker = 0;
        }
        else if (!isTimerOn && currentTicker != newTicker) {
            stoptimertask();
            AutoTimerReading(newTicker);
            currentTicker = newTicker;
        }
    }

    /**
     * Unlike AutoTimerReading, the first reading is immediate (delay 0) and every reading is
     * posted to the main thread through the handler. An interval of 0 schedules nothing.
     */
    public void startTimer() {
        //set a new Timer
        long interval = GetReadingInterval();
        if (interval > 0) {
            timer = new Timer();

            //initialize the TimerTask's job
            initializeTimerTask();

            //schedule the timer to run immediately and then every interval
            timer.schedule(timerTask, 0, interval);
        }
    }

    /**
     * it stops the timer
     */
    public void stoptimertask() {
        //stop the timer, if it's not already null
        if (timer != null) {
            // Cancelling discards every task still scheduled on this timer; setting the field to
            // null makes a second call do nothing.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Each run posts a Runnable to handler, so TellMeTime runs on the main thread rather than on
     * the Timer's thread; a new task object is built on each call because a cancelled TimerTask
     * cannot be scheduled again.
     */
    public void initializeTimerTask() {
        timerTask = new TimerTask() {
            public void run() {
                //use a handler to read the time on the main thread
                handler.post(new Runnable() {
                    public void run() {
                        TellMeTime();
                    }
                });
            }
        };
    }

    /**
     * Stops the automatic reading and the speech engine, so a recreated screen does not read twice.
     */
    @Override
    protected void onDestroy() {
        stoptimertask();
        myTTS.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Only the voice data check result is handled here; other request codes are ignored.
        if (requestCode == MY_DATA_CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // On success this replaces the engine created in onCreate with one that has no
                // init listener. The replaced engine is shut down first.
                myTTS.shutdown();
                myTTS = new TextToSpeech(this, null);
            }
            else {

                // Without voice data, the platform's installer screen is opened; its result is not
                // awaited, so the engine stays as it was.
                Intent installTTSIntent = new Intent();
                installTTSIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installTTSIntent);
            }
        }
    }

    public void onInit(int initStatus) {

    }

    /**
     * Converts the stored interval in minutes to milliseconds: "5" gives 5*1000*60 = 300000, and
     * the default "0" gives 0. Integer.parseInt throws NumberFormatException on a non-numeric
     * string. The product is computed in int before widening to long, so it is exact only up to
     * 35791 minutes.
     */
    private long GetReadingInterval()
    {
        final SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        String ticker = myPrefs.getString("talreDorTicker", "0");

        int tick = Integer.parseInt(ticker);
        return tick*1000 * 60;
    }


    private Locale GetCurrentLanguage()
    {
        // The device locale from the current resource configuration, used when the stored language
        // is "aa".
        return getResources().getConfiguration().locale;
    }

    /**
     * Sets the four phrase fields for a language code, choosing singular or plural forms from the
     * actual values. An unknown code leaves the fields as the previous call set them.
     */
    private void GetTextForLanguage(String language, int hour, int minutes, int seconds)
    {
        // Languages like this one use the singular form only for exactly 1, so 1 gives "hour" and
        // 0 or 21 gives "hours".
        if (language.equals("en")) {
            theExactTime = "the exact time is ";
            if (hour == 1)
                theHour = " hour ";
            else
                theHour = " hours ";
            if (minutes == 1)
                theMinutes = " minute ";
            else
                theMinutes = " minutes ";
            if (seconds == 1)
                theSeconds = " second. ";
            else
                theSeconds = " seconds.";
        } else if (language.equals("de")) {
            theExactTime = "die genaue Zeit beträgt ";
            if (hour == 1)
                theHour = " Stunde ";
            else
                theHour = " Stunden ";
            if (minutes == 1)
                theMinutes = " Minute ";
            else
                theMinutes = " Minuten ";
            if (seconds == 1)
                theSeconds = " Sekunde. ";
            else
                theSeconds = " Sekunden.";
        } else if (language.equals("fr")) {
            theExactTime = "l'heure exacte est ";
            if (hour == 1)
                theHour = " heure ";
            else
                theHour = " heures ";
            if (minutes == 1)
                theMinutes = " minute ";
            else
                theMinutes = " minutes ";
            if (seconds == 1)
                theSeconds = " seconde. ";
            else
                theSeconds = " secondes.";
        } else if (language.equals("it")) {
            theExactTime = "ora esatta è di ";
            if (hour == 1)
                theHour = " ora ";
            else
                theHour = " ore ";
            if (minutes == 1)
                theMinutes = " minuto ";
            else
                theMinutes = " minuti ";
            if (seconds == 1)
                theSeconds = " secondo. ";
            else
                theSeconds = " secondi.";
        } else if (language.equals("es")) {
            theExactTime = "la hora exacta es ";
            if (hour == 1)
                theHour = " hora ";
            else
                theHour = " horas ";
            if (minutes == 1)
                theMinutes = " minuto ";
            else
                theMinutes = " minutos ";
            if (seconds == 1)
                theSeconds = " segundo. ";
            else
                theSeconds = " segundos.";
        } else if (language.equals("hr")) {
            theExactTime = "točno vrijeme je ";
            // Three-way plural choice: up to 20 the exact value decides, so 1 gives "sat", 2 to 4
            // give "sata", and 5 to 20 (including 12 to 14) give "sati". Above 20 the last digit
            // decides in the same way.
            if (hour <= 20) {
                if (hour == 1)
                    theHour = " sat ";
                else if (hour == 2 || hour == 3 || hour == 4)
                    theHour = " sata ";
                else
                    theHour = " sati ";
            } else {
                // Example: 21 ends in 1 and gives "sat", 23 ends in 3 and gives "sata", and 25
                // gives "sati".
                if (hour % 10 == 1)
                    theHour = " sat ";
                else if (hour % 10 == 2 || hour % 10 == 3 || hour % 10 == 4)
                    theHour = " sata ";
                else
                    theHour = " sati ";
            }
            if (minutes <= 20) {
                if (minutes == 1)
                    theMinutes = " minuta ";
                else if (minutes == 2 || minutes == 3 || minutes == 4)
                    theMinutes = " minute ";
                else
                    theMinutes = " minuta ";
            } else {
                if (minutes % 10 == 1)
                    theMinutes = " minuta ";
                else if (minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4)
                    theMinutes = " minute ";
                else
                    theMinutes = " minuta ";
            }

            if (seconds <= 20) {
                if (seconds == 1)
                    theSeconds = " sekunda. ";
                else if (seconds == 2 || seconds == 3 || seconds == 4)
                    theSeconds = " sekunde ";
                else
                    theSeconds = " sekundi.";
            } else {
                if (seconds % 10 == 1)
                    theSeconds = " sekunda. ";
                else if (seconds % 10 == 2 || seconds % 10 == 3 || seconds % 10 == 4)
                    theSeconds = " sekunde ";
                else
                    theSeconds = " sekundi.";
            }
        } else if (language.equals("cs")) {
            theExactTime = "Přesný čas je ";
            // Same three-way scheme as Croatian: for example 2 gives "hodiny", 11 gives "hodin"
            // and 22 gives "hodiny".
            if (hour <= 20) {
                if (hour == 1)
                    theHour = " hodina ";
                else if (hour == 2 || hour == 3 || hour == 4)
                    theHour = " hodiny ";
                else
                    theHour = " hodin ";
            } else {
                if (hour % 10 == 1)
                    theHour = " hodina ";
                else if (hour % 10 == 2 || hour % 10 == 3 || hour % 10 == 4)
                    theHour = " hodiny ";
                else
                    theHour = " hodin ";
            }
            if (minutes <= 20) {
                if (minutes == 1)
                    theMinutes = " minuta ";
                else if (minutes == 2 || minutes == 3 || minutes == 4)
                    theMinutes = " minuty ";
                else
                    theMinutes = " minut ";
            } else {
                if (minutes % 10 == 1)
                    theMinutes = " minuta ";
                else if (minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4)
                    theMinutes = " minuty ";
                else
                    theMinutes = " minut ";
            }

            if (seconds <= 20) {
                if (seconds == 1)
                    theSeconds = " sekunda. ";
                else if (seconds == 2 || seconds == 3 || seconds == 4)
                    theSeconds = " sekundy ";
                else
                    theSeconds = " sekund.";
            } else {
                if (seconds % 10 == 1)
                    theSeconds = " sekunda. ";
                else if (seconds % 10 == 2 || seconds % 10 == 3 || seconds % 10 == 4)
                    theSeconds = " sekundy ";
                else
                    theSeconds = " sekund.";
            }
        } else if (language.equals("da")) {
            // The hour word is fixed whatever the value; minutes and seconds switch to singular
            // only at exactly 1.
            theExactTime = "nøjagtige tid er ";
            theHour = " timer ";
            if (minutes == 1)
                theMinutes = " minut ";
            else
                theMinutes = " Minutter ";
            if (seconds == 1)
                theSeconds = " Sekund. ";
            else
                theSeconds = " Sekunder.";
        } else if (language.equals("nl")) {
            // Dutch uses fixed word forms whatever the values.
            theExactTime = "de huidige tijd is ";
            theHour = " uur ";
            theMinutes = " minuten ";
            theSeconds = " Seconden. ";
        } else if (language.equals("fi")) {
            // Only the hour word changes with the value; the minute and second words are fixed
            // forms.
            theExactTime = "nykyinen aika on ";
            if (hour == 1)
                theHour = " tunti ";
            else
                theHour = " tuntia ";
            theMinutes = " minuuttia ";
            theSeconds = " sekuntia. ";
        } else if (language.equals("el")) {
            theExactTime = "ακριβής χρόνος είναι ";
            if (hour == 1)
                theHour = " ώρα ";
            else
                theHour = " ώρες ";
            if (minutes == 1)
                theMinutes = " λεπτό ";
            else
                theMinutes = " λεπτά ";
            if (seconds == 1)
                theSeconds = " δευτερόλεπτο. ";
            else
                theSeconds = " δευτερόλεπτα.";
        } else if (language.equals("pl")) {
            theExactTime = "Dokładny czas jest ";
            // Three-way scheme as above: 3 gives "godziny", 13 gives "godzin" by the exact-value
            // rule, and 23 gives "godziny" by its last digit.
            if (hour <= 20) {
                if (hour == 1)
                    theHour = " godzina ";
                else if (hour == 2 || hour == 3 || hour == 4)
                    theHour = " godziny ";
                else
                    theHour = " godzin ";
            } else {
                if (hour % 10 == 1)
                    theHour = " godzina ";
                else if (hour % 10 == 2 || hour % 10 == 3 || hour % 10 == 4)
                    theHour = " godziny ";
                else
                    theHour = " godzin ";
            }
            if (minutes <= 20) {
                if (minutes == 1)
                    theMinutes = " minut ";
                else if (minutes == 2 || minutes == 3 || minutes == 4)
                    theMinutes = " minuty ";
                else
                    theMinutes = " minut ";
            } else {
                if (minutes % 10 == 1)
                    theMinutes = " minut ";
                else if (minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4)
                    theMinutes = " minuty ";
                else
                    theMinutes = " minut ";
            }

            if (seconds <= 20) {
                if (seconds == 1)
                    theSeconds = " sekunda. ";
                else if (seconds == 2 || seconds == 3 || seconds == 4)
                    theSeconds = " sekundy ";
                else
                    theSeconds = " sekund.";
            } else {
                if (seconds % 10 == 1)
                    theSeconds = " sekunda. ";
                else if (seconds % 10 == 2 || seconds % 10 == 3 || seconds % 10 == 4)
                    theSeconds = " sekundy ";
                else
                    theSeconds = " sekund.";
            }
        } else if (language.equals("pt")) {
            theExactTime = "momento exato é de ";
            if (hour == 1)
                theHour = " hora ";
            else
                theHour = " horas ";
            if (minutes == 1)
                theMinutes = " minuto ";
            else
                theMinutes = " minutos ";
            if (seconds == 1)
                theSeconds = " segundo. ";
            else
                theSeconds = " segundos.";
        } else if (language.equals("ru")) {
            theExactTime = "Точное время ";
            // Three-way scheme as above: 1 and 21 give "час", 2 and 22 give "часа", and 11 gives
            // "часов".
            if (hour <= 20) {
                if (hour == 1)
                    theHour = " час ";
                else if (hour == 2 || hour == 3 || hour == 4)
                    theHour = "часа";
                else
                    theHour = "часов";
            } else {
                if (hour % 10 == 1)
                    theHour = " час ";
                else if (hour % 10 == 2 || hour % 10 == 3 || hour % 10 == 4)
                    theHour = "часа";
                else
                    theHour = "часов";
            }
            if (minutes <= 20) {
                if (minutes == 1)
                    theMinutes = " минуту ";
                else if (minutes == 2 || minutes == 3 || minutes == 4)
                    theMinutes = " минуты ";
                else
                    theMinutes = " минут ";
            } else {
                if (minutes % 10 == 1)
                    theMinutes = " минуту ";
                else if (minutes % 10 == 2 || minutes % 10 == 3 || minutes % 10 == 4)
                    theMinutes = " минуты ";
                else
                    theMinutes = " минут ";
            }

            if (seconds <= 20) {
                if (seconds == 1)
                    theSeconds = " секунда. ";
                else if (seconds == 2 || seconds == 3 || seconds == 4)
                    theSeconds = " секунды ";
                else
                    theSeconds = " секунд.";
            } else {
                if (seconds % 10 == 1)
                    theSeconds = " секунда. ";
                else if (seconds % 10 == 2 || seconds % 10 == 3 || seconds % 10 == 4)
                    theSeconds = " секунды ";
                else
                    theSeconds = " секунд.";
            }
        } else if (language.equals("sv")) {
            // Singular only for exactly 1, as in English.
            theExactTime = "exakt tid är ";
            if (hour == 1)
                theHour = " timme ";
            else
                theHour = " timmar ";
            if (minutes == 1)
                theMinutes = " minut ";
            else
                theMinutes = " minuter ";
            if (seconds == 1)
                theSeconds = " sekund. ";
            else
                theSeconds = " sekunder.";
        }
    }

    /**
     * Speaks the current device time as hours, minutes and seconds in the stored language. It is
     * reached from the button on the main thread and from either timer path, one call at a time,
     * as all of them share the phrase fields.
     */
    public synchronized void TellMeTime() {

        // Hours come in 24-hour form (0 to 23), so the sentence says, for example, 14 rather than
        // 2.
        Calendar c = Calendar.getInstance();
        int hour = c.getTime().getHours();
        int minute = c.getTime().getMinutes();
        int second = c.getTime().getSeconds();
        final SharedPreferences myPrefs = this.getSharedPreferences("myPrefs", MODE_PRIVATE);
        String language = myPrefs.getString("talreDorLanguage", "en");
        // "aa" means follow the phone: the first two characters of the locale string are used when
        // listed. For example, "de_DE" gives "de", while a locale starting "ja" is not listed and
        // falls back to "en".
        if (language.equals("aa"))
        {
            Locale lang = GetCurrentLanguage();
            String shortLang = lang.toString().substring(0, 2);
            if (allLanguages.contains(shortLang))
                language = shortLang;
            else
                language = "en";
        }

        // Must run before the sentence is built, because the sentence reads the fields this call
        // sets.
        GetTextForLanguage(language, hour, minute, second);

        // Only these four codes use the local engine, which is set to the matching Locale on every
        // reading. Example: en at 14:01:30 speaks "the exact time is 14 hours 1 minute 30
        // seconds."
        if (language.equals("en") || language.equals("de") || language.equals("it") || language.equals("fr")) {
            if (language.equals("en"))
                myTTS.setLanguage(Locale.ENGLISH);
            else if (language.equals("de"))
                myTTS.setLanguage(Locale.GERMAN);
            else if (language.equals("it"))
                myTTS.setLanguage(Locale.ITALIAN);
            else if (language.equals("fr"))
                myTTS.setLanguage(Locale.FRENCH);

            // QUEUE_FLUSH: a new reading interrupts one still being spoken.
            myTTS.speak(theExactTime + hour + theHour + minute + theMinutes + second + theSeconds, TextToSpeech.QUEUE_FLUSH, null);

        }
        else {
            // Any failure in building or playing the stream is logged and the player released.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // The sentence is URL-encoded as UTF-8 so that accented and Cyrillic letters
                // survive in the query, and the tl parameter carries the language code.
                mediaPlayer.setDataSource("http://translate.google.com/translate_tts?ie=utf-8&tl=" + language + "&q=" + URLEncoder.encode(theExactTime + hour + theHour + minute + theMinutes + second + theSeconds, "UTF-8"));
                // prepare is synchronous: it blocks the calling thread until the stream is ready,
                // which for a button press is the main thread.
                mediaPlayer.prepare();
                // Playback that ends or fails calls this listener, so each reading frees its player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("abc", "Reading the time online failed", e);
                mediaPlayer.release();
            }

        }
    }

    /**
     * Shows a cancelable dialog whose single OK button just dismisses it; used for the About text.
     */
    private void CustomAlert(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setNeutralButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alert = builder.create();

        alert.show();
    }

    /**
     * Returns false instead of throwing when no installed app handles the intent, so the caller
     * can try a fallback.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            MainActivity.this.startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_settings:
                // Opens the settings screen by action string. When the user comes back, onResume
                // rereads the preferences and updates the labels and timer.
                Intent myIntent = new Intent("com.talredor.mario.myfirstapp.SettingsActivity");
                startActivity(myIntent);
                break;
            case R.id.action_autoRead:
                // Opens the interval screen; a changed interval takes effect in onResume.
                Intent configIntent = new Intent("com.talredor.mario.myfirstapp.TickerSelectActivity");
                startActivity(configIntent);
                break;
            case R.id.action_about:
                CustomAlert("About", "This simple app reads aloud the exact time from your phone's clock. Just click on button \"Tell me the time\" and you will hear the exact time.\nThis app is great for blind people or for kids who are learning to tell time.");
                break;
            case R.id.action_rateApp:
                {
                    // Tries the store app scheme first, then the web page, and shows a toast only
                    // if neither can be opened.
                    String marketUrl = "market://details?id=" + getApplicationContext().getPackageName();
                    String webUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                    marketIntent.setData(Uri.parse(marketUrl));

                    if (!MyStartActivity(marketIntent))
                    {
                        marketIntent.setData(Uri.parse(webUrl));
                        if (!MyStartActivity(marketIntent) )
                        {
                            Toast.makeText(this,"Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.action_exit:
                // finish closes the screen, and System.exit then ends the whole process.
                finish();
                System.exit(0);
                break;

            default:
                // Items not handled above go to the superclass, which returns its own result
                // instead of true.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Maps a stored code to its display name for the label. "aa" and any unknown code both give
     * "Same as phone", and the codes covered are those in allLanguages.
     */
    private String ConvertShortNameToLanguage(String shortLanguageName)
    {
        String language = "Same as phone";
        if (shortLanguageName.equals("aa"))
            language = "Same as phone";
        else if (shortLanguageName.equals("en"))
            language = "English";
        else if (shortLanguageName.equals("de"))
            language = "German";
        else if (shortLanguageName.equals("fr"))
            language = "French";
        else if (shortLanguageName.equals("it"))
            language = "Italian";
        else if (shortLanguageName.equals("es"))
            language = "Spanish";
        else if (shortLanguageName.equals("hr"))
            language = "Croatian";
        else if (shortLanguageName.equals("cs"))
            language = "Czech";
        else if (shortLanguageName.equals("da"))
            language = "Danish";
        else if (shortLanguageName.equals("nl"))
            language = "Dutch";
        else if (shortLanguageName.equals("fi"))
            language = "Finnish";
        else if (shortLanguageName.equals("el"))
            language = "Greek";
        else if (shortLanguageName.equals("pl"))
            language = "Polish";
        else if (shortLanguageName.equals("pt"))
            language = "Portuguese";
        else if (shortLanguageName.equals("ru"))
            language = "Russian";
        else if (shortLanguageName.equals("sv"))
            language = "Swedish";
        return language;
    }

}
