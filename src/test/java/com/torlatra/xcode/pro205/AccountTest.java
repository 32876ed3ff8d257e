/*
 * Drives sign up, sign in, likes and favourites end to end through the app's own screens against
 * the web service started for each test, reading results from toasts, started intents, list
 * adapters and the QLTK database. Each new user name carries System.nanoTime, so every test makes
 * an account the service has not seen before.
 */
package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import Constructer.Food;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppHarness {

    /**
     * Polls rather than asserting once, because the toast shows only after the service reply
     * reaches the main looper.
     */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Reads the inline error a sign-up check sets on its field instead of toasting.
     */
    static CharSequence error(dangky reg, int id) {
        return ((EditText) reg.findViewById(id)).getError();
    }

    /** Likes the dish at position of the new dishes with the heart on its screen. */
    static void like(MainActivity main, int position, String answer) {
        // Each call opens a fresh dish screen, so liking the same position twice sends two
        // separate requests.
        cooking dish = openNewDish(main, position);
        dish.findViewById(R.id.like).performClick();
        toast(answer);
    }

    @Test
    public void signUpThenSignInKeepsTheUser() throws Exception {
        MainActivity main = launch();
        String user = "user" + System.nanoTime();
        dangky reg = signUpScreen(main);
        signUp(reg, user, user + "@mail.vn", "secret", "secret");
        toast("Đăng ký thành công");
        dangnhap login = next(reg, dangnhap.class);
        signIn(login, user, "secret");
        // The sign-in screen finishes only on an "oke" reply, so this waits for the service's
        // answer.
        waitFor(login::isFinishing);
        Intent back = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(user, DishTest.column(main, "SELECT user FROM taikhoan WHERE trangthai='oke'"));
    }

    @Test
    public void signUpWithATakenNameFails() throws Exception {
        MainActivity main = launch();
        String user = signedIn(main);
        dangky reg = signUpScreen(main);
        signUp(reg, user, "other@mail.vn", "secret", "secret");
        toast("Đăng ký không thành công");
        assertFalse(reg.isFinishing());
    }

    @Test
    public void signUpStopsAtEachBadField() throws Exception {
        dangky reg = signUpScreen(launch());
        // The screen stays open after each call, so the fields are retyped and each case checks
        // the first rule it breaks: an empty name toasts, while a short password, a mismatched
        // confirmation and a bad email set errors on their fields.
        signUp(reg, "", "a@mail.vn", "secret", "secret");
        assertEquals("Nhập thiếu thông tin", ShadowToast.getTextOfLatestToast());
        signUp(reg, "lan", "a@mail.vn", "abc", "abc");
        assertEquals("Mật khẩu phải từ 4 ký tự", error(reg, R.id.edtPassReg));
        signUp(reg, "lan", "a@mail.vn", "secret", "secrets");
        assertEquals("Mật khẩu xác nhận không trùng", error(reg, R.id.edtPassConfirm));
        signUp(reg, "lan", "a@mail", "secret", "secret");
        assertEquals("Email không đúng", error(reg, R.id.edtEmailReg));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void signInFailsOnAWrongPasswordOrAnEmptyField() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.bntDangNhap).performClick();
        dangnhap login = next(main, dangnhap.class);
        // An empty password is caught before any request; "nobody" with a password reaches the
        // service, is refused, and taikhoan stays without rows.
        signIn(login, "nobody", "");
        assertEquals("Nhập thiếu thông tin", ShadowToast.getTextOfLatestToast());
        signIn(login, "nobody", "secret");
        toast("Sai tên đăng nhập hoặc mật khẩu");
        assertNull(DishTest.column(main, "SELECT user FROM taikhoan"));
    }

    @Test
    public void likeAddsTheDishOnceWhenSignedIn() throws Exception {
        MainActivity main = launch();
        signedIn(main);
        // The first like stores the dish; liking position 0 again answers "Lỗi", so a dish is
        // stored once per user.
        like(main, 0, "Thêm thành công");
        assertTrue(ShadowToast.showedToast("Đã like"));
        like(main, 0, "Lỗi");
    }

    @Test
    public void likeAndFavouritesNeedSigningIn() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.bntYeuThich).performClick();
        assertEquals("Bạn chưa đăng nhập", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        openNewDish(main, 0).findViewById(R.id.like).performClick();
        assertEquals("Bạn chưa đăng nhập", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userTheServiceDoesNotListHasNoFavouritesAndCannotLike() throws Exception {
        MainActivity main = launch();
        // Marks a user as signed in locally without an account on the service, to see how
        // favourites and likes behave for a name the service does not know.
        main.openOrCreateDatabase("QLTK", 0, null).execSQL("INSERT INTO taikhoan VALUES (?, ?)", new Object[]{"gone", "oke"});
        main.findViewById(R.id.bntYeuThich).performClick();
        Yeuthich favourites = next(main, Yeuthich.class);
        settle();
        assertEquals(0, ((ListView) favourites.findViewById(R.id.lvYeuThich)).getAdapter().getCount());
        like(main, 0, "Lỗi");
    }

    @Test
    public void favouritesListOpenAndRemoveTheUsersDishes() throws Exception {
        MainActivity main = launch();
        signedIn(main);
        like(main, 0, "Thêm thành công");
        like(main, 1, "Thêm thành công");
        main.findViewById(R.id.bntYeuThich).performClick();
        Yeuthich favourites = next(main, Yeuthich.class);
        ListView list = rows(favourites, R.id.lvYeuThich, 2);
        assertEquals("Lẩu thái", ((Food) list.getAdapter().getItem(0)).names);
        assertEquals("Chả giò", ((Food) list.getAdapter().getItem(1)).names);

        tap(list, 1);
        assertEquals("7", next(favourites, cooking.class).getIntent().getStringExtra("id"));

        // A long press on the second row, Chả giò with id 7, asks for confirmation; confirming
        // removes it, and the list drops from 2 rows to 1.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Xác nhận xóa", shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        toast("Thêm thành công");
        assertEquals(1, list.getAdapter().getCount());

        // Reopening favourites loads them again from the service, showing the removal was stored
        // and not only dropped from the list on screen.
        main.findViewById(R.id.bntYeuThich).performClick();
        ListView again = rows(next(main, Yeuthich.class), R.id.lvYeuThich, 1);
        settle();
        assertEquals(1, again.getAdapter().getCount());
        assertEquals("Lẩu thái", ((Food) again.getAdapter().getItem(0)).names);
    }
}
