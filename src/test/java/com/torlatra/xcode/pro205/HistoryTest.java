package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import Constructer.Foods;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** Starts the screen that from started last, then closes it as Android would. */
    static <T extends Activity> T closed(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().destroy().get();
    }

    @Test
    public void closedScreensStopListeningToTheNetwork() throws Exception {
        MainActivity main = launch();
        signedIn(main);
        main.findViewById(R.id.bntLichSu).performClick();
        LichSu history = closed(main, LichSu.class);
        main.findViewById(R.id.bntYeuThich).performClick();
        Yeuthich favourites = closed(main, Yeuthich.class);
        tap(rows(main, R.id.listnews, 7), 0);
        cooking dish = closed(main, cooking.class);
        main.findViewById(R.id.bntDangNhap).performClick();
        dangnhap login = next(main, dangnhap.class);
        login.findViewById(R.id.bntReg).performClick();
        dangky reg = closed(login, dangky.class);
        List<BroadcastReceiver> listening = shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        for (BroadcastReceiver receiver : new BroadcastReceiver[]{history.brNetwork, favourites.brNetwork, dish.brNetwork, reg.brNetwork}) {
            assertFalse(listening.contains(receiver));
        }
    }
}
