/*
 * Robolectric tests of the launcher's book list. They check row titles and colours read from the
 * SET_BOOK preferences, the delayed intents started from a row and from its icon, and the back
 * key's exit panel. Each test starts the launcher through Run. The row helper builds a fresh view
 * from the adapter rather than reading an on-screen child, so rows below the visible part of the
 * list can be checked too.
 */
package com.tornenex.zh.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookListTest {
    private View row(MListActivity a, int i) {
        ListView lsv = a.findViewById(R.id.lsv_mbs);
        return lsv.getAdapter().getView(i, null, lsv);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Also the start command: prints the rows that the launcher's book list shows. */
    @Test
    public void launcherListsTheBooksInTheStoredColours() throws Exception {
        // The values are written before launch so the activity reads them when it is created.
        // commit writes synchronously. I_Book 2 marks the third book as the stored one.
        RuntimeEnvironment.getApplication().getSharedPreferences("SET_BOOK", 0).edit().putInt("I_Book", 2)
                .putInt("SET_TR", 0).putInt("SET_TG", 10).putInt("SET_TB", 20).putInt("SET_BR", 200).commit();
        MListActivity a = Run.launcher();
        ListView lsv = a.findViewById(R.id.lsv_mbs);
        // The list is expected to hold 25 books.
        assertEquals(25, lsv.getAdapter().getCount());
        for (int i = 0; i < 25; i++) {
            View row = row(a, i);
            // Prints a numbered line per book, so running this test shows the whole list.
            System.out.println((i + 1) + ". " + text(row, R.id.txv_mib) + " / " + text(row, R.id.txv_imn));
        }
        assertEquals("松風集", text(row(a, 2), R.id.txv_mib));
        assertEquals("示範文本第3冊", text(row(a, 2), R.id.txv_imn));
        // The stored book's title has its red channel raised to 255 while green and blue keep
        // their stored values, and other rows use the stored colour exactly.
        assertEquals(Color.rgb(255, 10, 20), ((TextView) row(a, 2).findViewById(R.id.txv_mib)).getCurrentTextColor());
        assertEquals(Color.rgb(0, 10, 20), ((TextView) row(a, 1).findViewById(R.id.txv_mib)).getCurrentTextColor());
        // Only SET_BR was stored, so the expected background shows that unset green and blue come
        // out as 255.
        assertEquals(Color.rgb(200, 255, 255),
                ((ColorDrawable) a.findViewById(R.id.activity_mlist).getBackground()).getColor());
    }

    @Test
    public void iconOpensTheBookLinkAfterHalfASecond() throws Exception {
        MListActivity a = Run.launcher();
        row(a, 4).findViewById(R.id.imv_imn).performClick();
        // Nothing is started at the click itself. The view intent appears only after the looper
        // clock moves 500 ms.
        assertNull(Run.next(a));
        Run.idle(500);
        Intent view = Run.next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/book/4", view.getDataString());
    }

    @Test
    public void rowStoresTheBookAndOpensItsChapterList() throws Exception {
        MListActivity a = Run.launcher();
        row(a, 3).performClick();
        // The choice is stored at the tap, before the delayed start.
        assertEquals(3, a.getSharedPreferences("SET_BOOK", 0).getInt("I_Book", 0));
        assertNull(Run.next(a));
        Run.idle(500);
        Intent list = Run.next(a);
        assertEquals(List.class.getName(), list.getComponent().getClassName());
        // bn carries the book's position in the list and bs its title.
        assertEquals(3, list.getIntExtra("bn", -1));
        assertEquals("竹窗話", list.getStringExtra("bs"));
    }

    @Test
    public void backTogglesTheExitPanelAndBackButtonHidesIt() throws Exception {
        MListActivity a = Run.launcher();
        View rl_sol = a.findViewById(R.id.rl_sol);
        assertEquals(View.GONE, rl_sol.getVisibility());
        // The first back shows the exit panel and the second hides it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.VISIBLE, rl_sol.getVisibility());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, rl_sol.getVisibility());
        // A third back shows the panel again so that btn_bak can be checked: it hides the panel
        // without finishing the activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.findViewById(R.id.btn_bak).performClick();
        assertEquals(View.GONE, rl_sol.getVisibility());
        assertFalse(a.isFinishing());
    }
}
