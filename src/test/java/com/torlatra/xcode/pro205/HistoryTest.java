package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import Constructer.Foods;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppHarness {

    /** Opens Chả giò from the new dishes, then Cá kho tộ from its category, then the history. */
    static LichSu historyOfTwoDishes(MainActivity main) {
        openNewDish(main, 0);
        main.findViewById(R.id.monkho).performClick();
        phannhom category = next(main, phannhom.class);
        tap(rows(category, R.id.lvPhanNhom, 1), 0);
        main.findViewById(R.id.bntLichSu).performClick();
        return next(main, LichSu.class);
    }

    @Test
    public void historyListsOpenedDishesNewestFirst() throws Exception {
        MainActivity main = launch();
        LichSu history = historyOfTwoDishes(main);
        ListView list = history.findViewById(R.id.lvLichSu);
        assertEquals(2, list.getAdapter().getCount());
        Foods newest = (Foods) list.getAdapter().getItem(0);
        assertEquals("Cá kho tộ", newest.names);
        assertEquals("Cá kho đậm đà ăn với cơm nóng", newest.des);
        assertTrue(newest.time.contains("/"));
        assertEquals("Chả giò", ((Foods) list.getAdapter().getItem(1)).names);

        tap(list, 1);
        assertEquals("7", next(history, cooking.class).getIntent().getStringExtra("id"));
        assertEquals("7", DishTest.column(main, "SELECT id FROM monan"));
    }

    @Test
    public void longPressDeletesFromListAndTable() throws Exception {
        MainActivity main = launch();
        LichSu history = historyOfTwoDishes(main);
        ListView list = history.findViewById(R.id.lvLichSu);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xác nhận xóa", shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Xóa thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Chả giò", ((Foods) list.getAdapter().getItem(0)).names);
        assertEquals("1", DishTest.column(main, "SELECT count(*) FROM lichsu"));
    }

    @Test
    public void lostConnectionWarnsAndClosesTheScreen() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.bntLichSu).performClick();
        LichSu history = next(main, LichSu.class);
        ConnectivityManager network = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        history.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Cảnh báo", shadowOf(warning).getTitle());
        warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(history::isFinishing);
    }
}
