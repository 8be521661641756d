/*
 * Tests of the reader BText: its paragraph rows and their tools, the index and search, sharing,
 * the settings panel and key handling. Every test opens a fresh reader through Run.reader, and
 * what the app stores lands in the SET_BOOK preferences that sp reads back. p holds the chapter's
 * source paragraphs, with their "#" separators, for comparison. Rows are rebuilt from the adapter
 * on each call, so a row fetched after a change shows the stored state.
 */
package com.tornenex.zh.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The reader BText, opened on chapter A000 as List opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    private SharedPreferences sp;
    private String[] p;

    @Before
    public void setUp() {
        // This is the preference file that the app reads and writes.
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", 0);
        p = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.A000);
        // The static speaking flag is cleared so each test begins with speech off.
        BText.b_spk = false;
    }

    private ListView list(BText b) {
        return b.findViewById(R.id.lsv_txt);
    }

    private View row(BText b, int i) {
        return list(b).getAdapter().getView(i, null, list(b));
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** "b", "i" and "u" for the bold, italic and underline spans that a row's text carries. */
    private String styles(View row) {
        // Row text is expected to be a Spanned even without styles, as row 0's empty result shows.
        Spanned s = (Spanned) ((TextView) row.findViewById(R.id.txv_tc_ite)).getText();
        String st = "";
        for (StyleSpan span : s.getSpans(0, s.length(), StyleSpan.class)) {
            st += span.getStyle() == Typeface.BOLD ? "b" : "i";
        }
        return (st.contains("b") ? "b" : "") + (st.contains("i") ? "i" : "")
                + (s.getSpans(0, s.length(), UnderlineSpan.class).length > 0 ? "u" : "");
    }

    private Intent sent(BText b) {
        Intent chooser = Run.next(b);
        // Sharing wraps the SEND intent in a chooser, so the send intent is read from the
        // chooser's extra.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private void back(BText b) {
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void rowTapShowsItsToolsAndOneSentenceALine() throws Exception {
        BText b = Run.reader();
        View row = row(b, 0);
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_ites).getVisibility());
        // Each "#" in the source paragraph became a blank line, which puts one sentence on each
        // line.
        assertEquals("　　春之時，溪上無人，作者閒居無事。\n\n獨坐窗前，見花而有感焉。\n\n乃取筆記之，以為此篇。",
                text(row, R.id.txv_tc_ite));
    }

    @Test
    public void styleTogglesRestyleTheRowAndAreStoredAsItsNote() throws Exception {
        BText b = Run.reader();
        View row = row(b, 1);
        row.findViewById(R.id.imv_iB).performClick();
        // The note key is the chapter name plus the paragraph index. Its value is six flags
        // separated by ‡, and the first flag is bold.
        assertEquals("1‡0‡0‡0‡0‡0", sp.getString("A0001", ""));
        row.findViewById(R.id.imv_iI).performClick();
        row.findViewById(R.id.imv_iU).performClick();
        assertEquals("biu", styles(row));
        row.findViewById(R.id.imv_iB).performClick();
        // After italic, underline and a second bold tap, the first three flags read bold off,
        // italic on, underline on.
        assertEquals("0‡1‡1‡0‡0‡0", sp.getString("A0001", ""));
        // A freshly built row shows the stored styles, and row 0 stays plain.
        assertEquals("iu", styles(row(b, 1)));
        assertEquals("", styles(row(b, 0)));
    }

    @Test
    public void bookmarkToggleAddsAndRemovesItsPaddedPosition() throws Exception {
        BText b = Run.reader();
        View row = row(b, 2);
        row.findViewById(R.id.imv_ibi).performClick();
        row(b, 3).findViewById(R.id.imv_ibi).performClick();
        // The chapter key holds each bookmarked index padded to three digits and preceded by ‡, in
        // tap order. The row's fourth flag mirrors it.
        assertEquals("‡002‡003", sp.getString("A000", ""));
        assertEquals("0‡0‡0‡1‡0‡0", sp.getString("A0002", ""));
        row.findViewById(R.id.imv_ibi).performClick();
        // A second tap removes only that row's entry and clears its flag.
        assertEquals("‡003", sp.getString("A000", ""));
        assertEquals("0‡0‡0‡0‡0‡0", sp.getString("A0002", ""));
    }

    @Test
    public void speakReadsTheParagraphWithoutMarksAndASecondTapStops() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        BText b = Run.reader();
        View row = row(b, 2);
        row.findViewById(R.id.imv_isn).performClick();
        TextToSpeech ts = Run.engineReady();
        // The "#" separators are dropped before speaking rather than turned into line breaks.
        assertEquals("　　讀《山居記》者，當知此篇但為示範之文（非古人之書），不必求其出處。", shadowOf(ts).getLastSpokenText());
        row.findViewById(R.id.imv_isn).performClick();
        assertTrue(shadowOf(ts).isStopped());
        // A second tap stops the engine and clears the static flag.
        assertFalse(BText.b_spk);
    }

    @Test
    public void speechNeedsTheReadBoxAndAChineseVoice() throws Exception {
        BText b = Run.reader();
        b.findViewById(R.id.ckb_rd).performClick();
        row(b, 0).findViewById(R.id.imv_isn).performClick();
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        b.findViewById(R.id.ckb_rd).performClick();
        row(b, 0).findViewById(R.id.imv_isn).performClick();
        TextToSpeech ts = Run.engineReady();
        // With no Chinese voice registered, the engine speaks a prompt and the speech settings
        // screen opens.
        assertEquals("setting for chinese", shadowOf(ts).getLastSpokenText());
        assertEquals("com.android.settings.TTS_SETTINGS", Run.next(b).getAction());
    }

    @Test
    public void rowToolsShareAndOpenTheVerticalViewAndTheGrid() throws Exception {
        BText b = Run.reader();
        View row = row(b, 0);
        row.findViewById(R.id.imv_isr).performClick();
        Intent send = sent(b);
        // One paragraph shared alone has a subject of the book and chapter titles followed by "
        // ...".
        assertEquals("《山居記》第一篇　春日 ...", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The checked span covers the first separator, which is dropped, and the second, which is
        // kept as a blank line.
        assertTrue(shared.contains("作者閒居無事。獨坐窗前，見花而有感焉。\n\n乃取筆記之"));
        assertTrue(shared.contains("《古文示範書庫》"));

        row.findViewById(R.id.imv_ctv).performClick();
        Intent vertical = Run.next(b);
        assertEquals(Ctext.class.getName(), vertical.getComponent().getClassName());
        // The vertical view receives the displayed text plus a trailing blank line, which
        // PanelsTest sees as two empty columns.
        assertEquals("　　春之時，溪上無人，作者閒居無事。\n\n獨坐窗前，見花而有感焉。\n\n乃取筆記之，以為此篇。\n\n",
                vertical.getStringExtra("c_ctx"));

        row.findViewById(R.id.imv_ibp).performClick();
        Intent grid = Run.next(b);
        assertEquals(BpSh.class.getName(), grid.getComponent().getClassName());
        // The grid receives the raw paragraph, "#" included.
        assertEquals(p[0], grid.getStringExtra("c_stx"));
    }

    @Test
    public void indexNumbersTheParagraphsSearchFiltersAndARowReturnsToTheText() throws Exception {
        BText b = Run.reader();
        // With no bookmarks, the index shows the search bar and all four paragraphs. Each entry
        // starts with its three-digit index and two spaces and has the separators removed.
        b.findViewById(R.id.imv_tbg).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_sh).getVisibility());
        assertEquals(4, list(b).getAdapter().getCount());
        assertEquals("000  春之時，溪上無人，作者閒居無事。獨坐窗前，見花而有感焉。乃取筆記之，以為此篇。",
                text(row(b, 0), R.id.txv_ett));

        ((TextView) b.findViewById(R.id.edt_sh)).setText("客");
        b.findViewById(R.id.btn_sh).performClick();
        // The search keeps only the paragraphs containing the term, and a single space brings back
        // the full list.
        assertEquals(1, list(b).getAdapter().getCount());
        assertTrue(text(row(b, 0), R.id.txv_ett).startsWith("001  客問曰"));
        ((TextView) b.findViewById(R.id.edt_sh)).setText(" ");
        b.findViewById(R.id.btn_sh).performClick();
        assertEquals(4, list(b).getAdapter().getCount());

        // Tapping an index entry closes the search bar and returns the list to text rows.
        row(b, 2).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.rl_sh).getVisibility());
        assertNotNull(row(b, 2).findViewById(R.id.txv_tc_ite));
    }

    @Test
    public void withBookmarksTheIndexListsOnlyThemAndItsIconRemovesThem() throws Exception {
        BText b = Run.reader();
        row(b, 1).findViewById(R.id.imv_ibi).performClick();
        row(b, 3).findViewById(R.id.imv_ibi).performClick();
        b.findViewById(R.id.imv_tbg).performClick();
        // With bookmarks, the index lists only those paragraphs and hides the search bar.
        assertEquals(View.GONE, b.findViewById(R.id.rl_sh).getVisibility());
        assertEquals(2, list(b).getAdapter().getCount());
        View first = row(b, 0);
        assertTrue(text(first, R.id.txv_ett).startsWith("001  客問曰"));
        assertTrue(text(row(b, 1), R.id.txv_ett).startsWith("003  第一篇既成"));

        // The entry's icon removes the bookmark from the list and clears its note flag. Removing
        // the last one leaves an empty string and returns the reader to the text.
        first.findViewById(R.id.imv_ent).performClick();
        assertEquals("‡003", sp.getString("A000", ""));
        assertEquals("0‡0‡0‡0‡0‡0", sp.getString("A0001", ""));
        row(b, 1).findViewById(R.id.imv_ent).performClick();
        assertEquals("", sp.getString("A000", ""));
        assertNotNull(row(b, 0).findViewById(R.id.txv_tc_ite));
    }

    @Test
    public void shareSendsTheWholeChapterWithTheAppName() throws Exception {
        BText b = Run.reader();
        b.findViewById(R.id.imv_pst).performClick();
        Intent send = sent(b);
        assertEquals("《山居記》第一篇　春日", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String shared = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        for (String paragraph : p) {
            // Sharing the whole chapter turns each "#" into a single newline.
            assertTrue(shared.contains(paragraph.replace("#", "\n")));
        }
        assertTrue(shared.contains("《古文示範書庫》"));
    }

    private int color(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private int progress(BText b, int id) {
        return ((SeekBar) b.findViewById(id)).getProgress();
    }

    @Test
    public void settingsPanelLoadsEachGroupPreviewsStoresAtDragEndAndAppliesOnClose() throws Exception {
        // Presets the background (SET_B*), SET_O* and text (SET_T*) colour groups.
        sp.edit().putInt("SET_BR", 200).putInt("SET_BG", 255).putInt("SET_BB", 255).putInt("SET_OR", 10).putInt("SET_OG", 20).putInt("SET_OB", 30)
                .putInt("SET_TR", 40).putInt("SET_TG", 50).putInt("SET_TB", 60).commit();
        BText b = Run.reader();
        b.findViewById(R.id.imv_set).performClick();
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_set).getVisibility());
        // Lets the panel lay out so that its seek bars have a width, which the touch below needs.
        Run.idle(100);

        // Choosing a group loads that group's stored values into the three bars.
        b.findViewById(R.id.rdb_oc).performClick();
        assertEquals(10, progress(b, R.id.skb_r));
        assertEquals(30, progress(b, R.id.skb_b));
        ((SeekBar) b.findViewById(R.id.skb_g)).setProgress(120);
        assertEquals(Color.rgb(10, 120, 30), ((TextView) b.findViewById(R.id.txv_ow)).getCurrentTextColor());
        b.findViewById(R.id.rdb_tc).performClick();
        assertEquals(50, progress(b, R.id.skb_g));
        b.findViewById(R.id.rdb_bg).performClick();
        assertEquals(200, progress(b, R.id.skb_r));
        ((SeekBar) b.findViewById(R.id.skb_r)).setProgress(100);
        assertEquals(Color.rgb(100, 255, 255), color(b.findViewById(R.id.rl_slb)));
        assertEquals(200, sp.getInt("SET_BR", 0));

        SeekBar mask = b.findViewById(R.id.skb_mk);
        assertTrue(mask.getWidth() > 0);
        long t = SystemClock.uptimeMillis();
        // A press and release at the mask bar's right end. The release stores 6 under Tbg and also
        // writes the previewed colour values.
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mask.getWidth() - 1, 1, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, mask.getWidth() - 1, 1, 0));
        assertEquals(6, sp.getInt("Tbg", 1));
        assertEquals(100, sp.getInt("SET_BR", 0));
        assertEquals(120, sp.getInt("SET_OG", 0));

        // Closing the panel applies the colours: the background to the activity, and SET_O* to the
        // chapter title's text over a translucent white fill.
        b.findViewById(R.id.imv_set).performClick();
        assertEquals(View.GONE, b.findViewById(R.id.rl_set).getVisibility());
        assertEquals(Color.rgb(100, 255, 255), color(b.findViewById(R.id.activity_btext)));
        assertEquals(Color.parseColor("#99FFFFFF"), color(b.findViewById(R.id.txv_ctn)));
        assertEquals(Color.rgb(10, 120, 30), ((TextView) b.findViewById(R.id.txv_ctn)).getCurrentTextColor());
    }

    @Test
    public void readBoxIsStoredAndSpeechSettingsOpen() throws Exception {
        BText b = Run.reader();
        b.findViewById(R.id.ckb_rd).performClick();
        // Unchecking stores RD false, and checking again stores true.
        assertFalse(sp.getBoolean("RD", true));
        b.findViewById(R.id.ckb_rd).performClick();
        assertTrue(sp.getBoolean("RD", false));
        b.findViewById(R.id.btn_ss).performClick();
        Intent settings = Run.next(b);
        assertEquals("com.android.settings.TTS_SETTINGS", settings.getAction());
        // The speech settings screen opens with the new-task flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void backStopsSpeechLeavesPanelOrIndexThenFinishesAndVolumeKeysSetMusic() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        BText b = Run.reader();
        row(b, 0).findViewById(R.id.imv_isn).performClick();
        TextToSpeech ts = Run.engineReady();
        b.findViewById(R.id.imv_set).performClick();
        // One back both stops the speech and closes the settings panel.
        back(b);
        assertTrue(shadowOf(ts).isStopped());
        assertEquals(View.GONE, b.findViewById(R.id.rl_set).getVisibility());
        b.findViewById(R.id.imv_tbg).performClick();
        // Back in the index returns to the text without finishing, and only the next back
        // finishes.
        back(b);
        assertNotNull(row(b, 0).findViewById(R.id.txv_tc_ite));
        assertFalse(b.isFinishing());
        back(b);
        assertTrue(b.isFinishing());

        AudioManager am = (AudioManager) b.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Volume keys move the music stream one step per press: 7 up to 8, then down twice to 6.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(8, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
