/*
 * Test helpers that drive the app as a user does. start builds the activity named by an intent's
 * component through Robolectric's full setup. The other helpers tap rows built from list adapters
 * and collect the intents that an activity started. Time moves two ways: idle advances the main
 * looper's clock, while awaitStart sleeps in real time for code that waits on wall-clock time.
 * reader keeps the chapter intent in a static field so the slow chapter tap runs only while that
 * field is null.
 */
package com.tornenex.zh.cp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

/** Starts activities the way the app's intents name them, and moves the main looper's clock. */
final class Run {
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The class is loaded by name from the intent's component, so an intent without a
        // component cannot be started here.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The manifest's launcher activity, as the system starts the app. */
    static MListActivity launcher() throws ClassNotFoundException {
        // Uses the package manager's launch intent, so this follows whichever activity the
        // manifest marks as the launcher.
        return (MListActivity) start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.tornenex.zh.cp"));
    }

    /** Taps book i in the launcher's list and opens the chapter list that it starts. */
    static List openBook(int i) throws ClassNotFoundException {
        MListActivity a = launcher();
        ListView lsv = a.findViewById(R.id.lsv_mbs);
        lsv.getAdapter().getView(i, null, lsv).performClick();
        // The chapter list starts 500 ms after the tap, so the clock must move before an intent
        // can be read.
        idle(500);
        // If nothing was started, next returns null and start throws a NullPointerException.
        return (List) start(next(a));
    }

    /** Taps chapter c in List and, with no ad to show, waits out the 70 ticks as a user does. */
    static Intent tapChapter(List l, int c) throws InterruptedException {
        ListView lsv = l.findViewById(R.id.lsv_bs);
        lsv.getAdapter().getView(c, null, lsv).performClick();
        return awaitStart(l);
    }

    /** Runs the main looper as its messages come in until a starts an activity, 15 s at most. */
    static Intent awaitStart(Activity a) throws InterruptedException {
        Intent intent = null;
        // 750 rounds of 20 ms give the 15 s limit.
        for (int i = 0; i < 750 && intent == null; i++) {
            Thread.sleep(20);
            // idle(0) runs only the messages already due and leaves the clock where it is.
            idle(0);
            intent = next(a);
        }
        // The result is null if nothing started within the limit.
        return intent;
    }

    private static Intent chapterIntent;

    /**
     * BText on the first chapter of book 0, opened with the intent that List sends for it, after
     * the launcher has loaded the colour settings as it does when the app starts.
     */
    static BText reader() throws Exception {
        if (chapterIntent == null) {
            chapterIntent = tapChapter(openBook(0), 0);
        }
        // The launcher runs every time, even with a cached intent, so the colour settings are
        // loaded as at app start.
        launcher();
        return (BText) start(chapterIntent);
    }

    /** The engine that the app created last, once it reports that it is up. */
    static TextToSpeech engineReady() {
        TextToSpeech ts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Calls the listener with SUCCESS by hand, so the app's start-up path runs when the test
        // chooses. There must be an engine by then.
        shadowOf(ts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return ts;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next(Activity a) {
        // Each call takes the next started intent in order, and returns null once none are left.
        return shadowOf(a).getNextStartedActivity();
    }
}
