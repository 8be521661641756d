/*
 * Shows a passed-in text in a vertical text view inside a horizontal scroller, after rewriting its
 * punctuation into vertical forms. Tapping the text reads it aloud with a text-to-speech engine
 * held in static fields of BText. Colours and text size come from the SET_BOOK preferences. Speech
 * is stopped when the activity pauses or when Back is pressed, and the volume keys adjust the
 * media stream.
 */
package com.tornenex.zh.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Ctext extends AppCompatActivity {
    private RelativeLayout rl_ctx;
    private LinearLayout ll_ctx;
    private TextViewVertical tv;
    private HorizontalScrollView sv;
    private String s_ctx;

    private SharedPreferences sp_book;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){

        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ctext);


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dm.heightPixels < dm.widthPixels) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        sp_book = getSharedPreferences("SET_BOOK", Context.MODE_PRIVATE);

        // The starting intent must carry a "c_ctx" extra. Each <br/> becomes a line break, and
        // punctuation is swapped for vertical presentation forms. Order matters here: "——" first
        // collapses to "—", and the next step turns that into "│", so a double dash becomes one
        // bar.
        s_ctx=getIntent().getExtras().getString("c_ctx")
                .replace("<br/>","\n")
                .replace("——","—")
                .replace("—","│")
                .replace("《","︽")
                .replace("》","︾")
                .replace("「","﹁")
                .replace("」","﹂")
                .replace("【","︻")
                .replace("】","︼")
                .replace("～","│")
                .replace("...","⋮")
                .replace("<","︿")
                .replace(">","﹀")
                .replace("〈","︿")
                .replace("〉","﹀")
                .replace("（","︵")
                .replace("）","︶")
                .replace("『","﹃")
                .replace("』","﹄")
                .replace("[","﹇")
                .replace("]","﹈")
                .replace("〔","﹇")
                .replace("〕","﹈")
                .replace("(","︵")
                .replace(")","︶");

        rl_ctx= (RelativeLayout) findViewById(R.id.rl_ctx);
        ll_ctx= (LinearLayout) findViewById(R.id.ll_ctx);
        tv = (TextViewVertical)findViewById(R.id.tv);

        sv=(HorizontalScrollView) findViewById(R.id.sv);

        float scale = getResources().getDisplayMetrics().density;

       // Tapping the text area speaks the rewritten text, including the substituted vertical
       // symbols.
       ll_ctx.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        spkCn(s_ctx);

                    }
                }

        );



        // Message 1, sent by the vertical view, scrolls the container right by the view's text
        // width; any other code is ignored.
        Handler mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        sv.scrollBy(tv.getTextWidth(), 0);
                        break;

                    default:
                        break;
                }
            }
        };
        tv.setHandler(mHandler);

        // Size is (12 + 3 * SET_siz) times the density, so the default of 3 gives 21, or 42 at
        // density 2.
        tv.setTextSize((12+3*sp_book.getInt("SET_siz", 3))*scale);
        // Defaults here are 255 for the background channels and 0 for the text, giving a white
        // background and black text.
        rl_ctx.setBackgroundColor(Color.rgb(sp_book.getInt("SET_BR", 255),
                sp_book.getInt("SET_BG", 255),
                sp_book.getInt("SET_BB", 255)));

        tv.setTextColor(Color.rgb(sp_book.getInt("SET_TR", 0),
                sp_book.getInt("SET_TG", 0),
                sp_book.getInt("SET_TB", 0)));
        tv.setText(s_ctx);

    }

    /**
     * The engine and the flag are static fields of BText, shared with that class. The engine is
     * stopped only while the flag says speech was started, and is then shut down in any case, so
     * that an engine still starting does not speak later and each new one replaces the last.
     */
    private void tsStop() {
        if (BText.b_spk) {
            BText.ts.stop();
            BText.b_spk = false;
        }
        if (BText.ts != null) BText.ts.shutdown();
    }


    /**
     * Stops any current speech, shuts the old engine down and builds a new one. Speaking happens
     * only after init succeeds.
     */
    private void spkCn(final String txt) {
        tsStop();
        BText.ts=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {

                // Any status other than ERROR counts as ready. A failed init leaves b_spk false,
                // so tsStop then only shuts the engine down.
                if(status != TextToSpeech.ERROR) {
                    int result = BText.ts.setLanguage(Locale.CHINESE);
                    // Without Chinese voice data, the engine announces in English and the system
                    // TTS settings screen is opened as a new task.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        BText.ts.setLanguage(Locale.US);
                        BText.ts.speak("setting for chinese", TextToSpeech.QUEUE_FLUSH, null);
                        Intent intent = new Intent("/");

                        intent.setAction("com.android.settings.TTS_SETTINGS");

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);

                    }else {
                        BText.ts.setLanguage(Locale.CHINESE);

                        String ctxt;

                        // Only the first 3000 chars are spoken, and QUEUE_FLUSH drops anything
                        // still queued on this engine.
                        if(txt.length()>3000){
                            ctxt=txt.substring(0,3000);
                        }else {ctxt=txt;}
                        BText.ts.speak(ctxt, TextToSpeech.QUEUE_FLUSH, null);
                    }
                    // Set after both branches, marking this engine as one that tsStop must stop.
                    BText.b_spk = true;

                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        switch (keyCode) {
            // Volume keys change the media stream, which speak() uses by default, and show the
            // volume panel; returning true consumes the key.
            case KeyEvent.KEYCODE_VOLUME_UP:

                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                return true;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                return true;
            // Back silences speech before the activity closes.
            case KeyEvent.KEYCODE_BACK:
                tsStop();
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including one on the way to finishing, stops speech and releases the engine.
        tsStop();
    }
}
