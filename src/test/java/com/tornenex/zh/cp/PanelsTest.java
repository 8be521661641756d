/*
 * Each test opens a fresh reader through Run.reader, taps a tool icon on a paragraph row and
 * starts the activity that the resulting intent names. For Ctext it checks that TextViewVertical
 * draws characters column by column from the right, sizes itself to the column count and starts
 * scrolled to the first column, and it checks the speech engine's lifecycle. For BpSh it checks
 * that the character grid opens lookup links for single characters or for words collected in its
 * edit box.
 */
package com.tornenex.zh.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** The vertical view and the character grid, opened from a paragraph's tools. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
    /**
     * A new reader is built on every call, so each tool starts from stored state only.
     */
    private Intent fromTool(int row, int tool) throws Exception {
        BText b = Run.reader();
        ListView lsv = b.findViewById(R.id.lsv_txt);
        lsv.getAdapter().getView(row, null, lsv).findViewById(tool).performClick();
        return Run.next(b);
    }

    @Test
    @Config(qualifiers = "w200dp-h240dp")
    public void verticalViewDrawsColumnsFromTheRightScrollsToTheFirstAndSpeaks() throws Exception {
        // A Chinese voice is registered so the speech path gets past its language check. The
        // static speaking flag is set false before Ctext starts.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINESE);
        BText.b_spk = false;
        Ctext c = (Ctext) Run.start(fromTool(2, R.id.imv_ctv));
        // Lets the message posted from onSizeChanged run, which is where the scroll position is
        // set.
        Run.idle(100);
        TextViewVertical tv = c.findViewById(R.id.tv);
        HorizontalScrollView sv = c.findViewById(R.id.sv);

        // Draws into a separate bitmap canvas whose shadow records every drawText call in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888));
        tv.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        String text = "";
        int columns = 1;
        // Each character must be left of the previous one (a new column) or at the same x and
        // lower (the next row), so the text reads column by column from the right. Only columns
        // with characters produce events, so empty columns are not counted here.
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = drawn.getDrawnTextEvent(i);
            text += e.text;
            if (i > 0) {
                ShadowCanvas.TextHistoryEvent last = drawn.getDrawnTextEvent(i - 1);
                assertTrue(e.x < last.x || (e.x == last.x && e.y > last.y));
                columns += e.x < last.x ? 1 : 0;
            }
        }
        // Drawing skips newlines, so the expected string has none.
        assertEquals("㊣　　讀︽山居記︾者，當知此篇但為示範之文︵非古人之書︶，不必求其出處。", text);
        // Two more, empty, columns for the blank line that "#" left at the end.
        float size = drawn.getDrawnTextEvent(0).paint.getTextSize();
        // Mirrors onMeasure: the counted columns plus the two empty ones, times 1.5 sizes, plus
        // padding.
        assertEquals((int) Math.ceil((columns + 2) * size * 1.5f) + tv.getPaddingLeft() + tv.getPaddingRight(),
                tv.getWidth());
        assertEquals(tv.getWidth(), tv.getTextWidth());
        // The view is wider than the scroll view and is scrolled fully right, which shows the
        // first column.
        assertTrue(tv.getWidth() > sv.getWidth());
        assertEquals(tv.getWidth() - sv.getWidth(), sv.getScrollX());

        c.findViewById(R.id.ll_ctx).performClick();
        // engineReady reports a successful start, which lets the queued text be spoken.
        TextToSpeech ts = Run.engineReady();
        // The speech keeps the trailing blank line that drawing turns into empty columns.
        assertEquals("㊣　　讀︽山居記︾者，當知此篇但為示範之文︵非古人之書︶，不必求其出處。\n\n", shadowOf(ts).getLastSpokenText());
        // A second tap releases the first engine before it builds the next.
        c.findViewById(R.id.ll_ctx).performClick();
        assertTrue(shadowOf(ts).isShutdown());
        ts = Run.engineReady();
        // Back stops the current engine and finishes Ctext.
        c.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(ts).isStopped());
        assertTrue(c.isFinishing());
    }

    /**
     * Grid cells are Buttons built fresh from the adapter.
     */
    private Button cell(BpSh g, int i) {
        GridView gv = g.findViewById(R.id.gv_bs);
        return (Button) gv.getAdapter().getView(i, null, gv);
    }

    @Test
    public void gridLooksUpCharactersAndWordsWrittenFromThem() throws Exception {
        BpSh g = (BpSh) Run.start(fromTool(0, R.id.imv_ibp));
        GridView gv = g.findViewById(R.id.gv_bs);
        // The grid is built from the paragraph with its "#" separators removed, one cell per
        // character.
        String paragraph = g.getResources().getStringArray(R.array.A000)[0].replace("#", "");
        assertEquals(paragraph.length(), gv.getAdapter().getCount());
        // The grid is expected to have six columns, written as 320 / 50.
        assertEquals(320 / 50, gv.getNumColumns());
        assertEquals("春", cell(g, 2).getText().toString());

        cell(g, 2).performClick();
        // In the default mode a tap opens a lookup link for that one character.
        assertEquals("https://www.moedict.tw/%E6%98%A5", Run.next(g).getDataString());
        cell(g, 5).performClick();
        // Cell 5 is the comma after the first phrase, and tapping it starts nothing.
        assertNull(Run.next(g));

        EditText box = g.findViewById(R.id.edt_bsh);
        View mode = g.findViewById(R.id.imv_bt_ws);
        // The mode icon enables the box, and taps then collect characters into it instead of
        // opening links. The comma adds nothing, so cells 2, 5 and 4 give two characters.
        mode.performClick();
        assertTrue(box.isEnabled());
        cell(g, 2).performClick();
        cell(g, 5).performClick();
        cell(g, 4).performClick();
        assertEquals("春時", box.getText().toString());
        assertNull(Run.next(g));
        // Tapping the mode icon with characters in the box opens one link for the whole word and
        // empties the box.
        mode.performClick();
        assertEquals("https://www.moedict.tw/%E6%98%A5%E6%99%82", Run.next(g).getDataString());
        assertEquals("", box.getText().toString());
        // With the box empty, the next tap on the mode icon disables it and returns to
        // single-character lookup.
        mode.performClick();
        assertFalse(box.isEnabled());
        cell(g, 3).performClick();
        assertEquals("https://www.moedict.tw/%E4%B9%8B", Run.next(g).getDataString());
    }
}
