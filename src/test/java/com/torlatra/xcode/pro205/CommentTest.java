/*
 * Posts comments from a dish's comments tab and checks which name they carry and that they stay
 * with their own dish. Dishes are opened by position among the new dishes, so positions 1 to 4
 * here are different dishes.
 */
package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListAdapter;
import android.widget.ListView;

import Constructer.CmtContruct;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CommentTest extends AppHarness {

    /** Sends text from the dish's comments tab and returns the comment shown last. */
    static CmtContruct comment(cooking dish, String text) {
        ListView list = dish.findViewById(R.id.lvComment);
        // Before the first load the list may have no adapter, counted as 0 rows; waiting for one
        // row more than this shows the post has appeared.
        int before = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        type(dish, R.id.edtCom, text);
        dish.findViewById(R.id.bntCom).performClick();
        ListView shown = rows(dish, R.id.lvComment, before + 1);
        return (CmtContruct) shown.getAdapter().getItem(shown.getAdapter().getCount() - 1);
    }

    static boolean shows(cooking dish, String text) {
        ListAdapter adapter = ((ListView) dish.findViewById(R.id.lvComment)).getAdapter();
        // A null adapter means nothing is shown yet, giving false.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (((CmtContruct) adapter.getItem(i)).contcmt.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void guestCommentStaysWithItsDish() throws Exception {
        MainActivity main = launch();
        String text = "Ngon quá " + System.nanoTime();
        CmtContruct shown = comment(openNewDish(main, 1), text);
        assertEquals("Khách", shown.namecmt);
        assertEquals(text, shown.contcmt);

        cooking other = openNewDish(main, 2);
        // settle gives the other dish's comments time to load, so the absence check is not just an
        // early read.
        settle();
        assertFalse(shows(other, text));
        cooking again = openNewDish(main, 1);
        // Reopening loads the comments again, so the text must come back from the service.
        waitFor(() -> shows(again, text));
    }

    @Test
    public void signedInCommentCarriesTheUserName() throws Exception {
        MainActivity main = launch();
        String user = signedIn(main);
        assertEquals(user, comment(openNewDish(main, 3), "Dễ làm").namecmt);
    }

    @Test
    public void emptyCommentIsNotPosted() throws Exception {
        cooking dish = openNewDish(launch(), 4);
        settle();
        // Getting the same adapter object after the tap shows the list was not reloaded.
        ListAdapter before = ((ListView) dish.findViewById(R.id.lvComment)).getAdapter();
        dish.findViewById(R.id.bntCom).performClick();
        settle();
        assertEquals("Hãy nhập bình luận", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((ListView) dish.findViewById(R.id.lvComment)).getAdapter());
    }
}
