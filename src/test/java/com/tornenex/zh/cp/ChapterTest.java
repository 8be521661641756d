/*
 * Tests of List, the chapter list that a launcher row opens, and of BText opened from one of its
 * chapters. Books are reached through Run.openBook and chapters through Run.tapChapter, so each
 * test goes through the same delayed intents as a user does. Preferences are written to SET_BOOK
 * before launch so the activities read them on start.
 */
package com.tornenex.zh.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChapterTest {
    private TextView row(ListView lsv, int i, int id) {
        return (TextView) lsv.getAdapter().getView(i, null, lsv).findViewById(id);
    }

    @Test
    public void chapterListNumbersTheChaptersAndMarksTheSavedOne() throws Exception {
        // S_Cpt_0 marks chapter index 1 as saved for book 0. Only the green text channel is set,
        // so red and blue are expected to be 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", 0).edit()
                .putInt("S_Cpt_0", 1).putInt("SET_TG", 10).commit();
        List l = Run.openBook(0);
        ListView lsv = l.findViewById(R.id.lsv_bs);
        assertEquals("山居記", ((TextView) l.findViewById(R.id.txv_lis)).getText().toString());
        assertEquals(3, lsv.getAdapter().getCount());
        assertEquals("1. 第一篇　春日", row(lsv, 0, R.id.txv_ls_cs).getText().toString());
        assertEquals("3. 第三篇　秋聲", row(lsv, 2, R.id.txv_ls_cs).getText().toString());
        // The saved chapter has its red channel raised to 255, and the other rows keep the stored
        // colour.
        assertEquals(Color.rgb(255, 10, 0), row(lsv, 1, R.id.txv_ls_cs).getCurrentTextColor());
        assertEquals(Color.rgb(0, 10, 0), row(lsv, 0, R.id.txv_ls_cs).getCurrentTextColor());
        // Back in the chapter list finishes it at once.
        l.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(l.isFinishing());
    }

    @Test
    public void withNoAdTheTappedChapterOpensAfterTheTimeout() throws Exception {
        List l = Run.openBook(0);
        ListView lsv = l.findViewById(R.id.lsv_bs);
        lsv.getAdapter().getView(1, null, lsv).performClick();
        // The tapped chapter is stored at the tap, and the progress bar shows while the start is
        // pending.
        assertEquals(1, l.getSharedPreferences("SET_BOOK", 0).getInt("S_Cpt_0", 0));
        assertEquals(View.VISIBLE, l.findViewById(R.id.pb_lst).getVisibility());
        // awaitStart sleeps in real time, and the start waits at least 7000 ms of wall time, so
        // this test is slow. Its 15 s limit leaves room.
        long t0 = System.currentTimeMillis();
        Intent text = Run.awaitStart(l);
        assertTrue(System.currentTimeMillis() - t0 >= 7000);
        assertEquals(BText.class.getName(), text.getComponent().getClassName());
        // bn names the chapter's paragraph array, bs is the chapter title, and bm joins the book
        // title and the chapter title.
        assertEquals("A001", text.getStringExtra("bn"));
        assertEquals("第二篇　夏夜", text.getStringExtra("bs"));
        assertEquals("《山居記》第二篇　夏夜", text.getStringExtra("bm"));
        assertEquals(View.GONE, l.findViewById(R.id.pb_lst).getVisibility());
    }

    @Test
    public void chapterShowsItsParagraphsInTheStoredSizeAndColour() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", 0).edit()
                .putInt("SET_siz", 2).putInt("SET_TR", 40).putInt("SET_TG", 50).putInt("SET_TB", 60).commit();
        BText b = (BText) Run.start(Run.tapChapter(Run.openBook(0), 1));
        // The expected paragraphs come from the resource array that the chapter's bn names.
        String[] paragraphs = b.getResources().getStringArray(R.array.A001);
        ListView lsv = b.findViewById(R.id.lsv_txt);
        assertEquals(paragraphs.length, lsv.getAdapter().getCount());
        assertEquals("第二篇　夏夜", ((TextView) b.findViewById(R.id.txv_ctn)).getText().toString());
        TextView first = row(lsv, 0, R.id.txv_tc_ite);
        // Each "#" in a paragraph is shown as a blank line.
        assertEquals(paragraphs[0].replace("#", "\n\n"), first.getText().toString());
        assertEquals(18f, first.getTextSize(), 0.01f);
        assertEquals(Color.rgb(40, 50, 60), first.getCurrentTextColor());
        // The third paragraph is compared unchanged, which holds only while it contains no "#".
        assertEquals(paragraphs[2], row(lsv, 2, R.id.txv_tc_ite).getText().toString());
    }
}
