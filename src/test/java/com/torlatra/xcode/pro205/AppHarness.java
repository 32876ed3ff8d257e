package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import stubs.WebService;

/**
 * Runs the app as Android would under Robolectric, against the stubs/ web service: the launcher
 * from its MAIN intent, and each screen from the intent that the one before it started. TLS is the
 * JDK's on both ends: the HTTPS replacement does not handshake in a JVM where Conscrypt is installed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppHarness {

    @Before
    public void startWebService() throws Exception {
        // This runs before every test, so each test talks to the stub service.
        WebService.start();
    }

    /** Runs the main thread until the condition holds, for ten seconds at most. */
    static void waitFor(BooleanSupplier condition) {
        // The limit uses the wall clock, not Robolectric's, because the service replies on real
        // threads.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs main-thread work posted by background threads, such as Volley and
            // AsyncTask callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                // The short sleep lets background threads move on between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher, started from the manifest's MAIN/LAUNCHER intent. */
    static MainActivity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher is resolved from the manifest, not named, so the cast fails if the launcher
        // stops being MainActivity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<?> type = Class.forName(launcher.activityInfo.name);
        return (MainActivity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the activity that from started last, which must be of the given type. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The list once it shows at least count rows. */
    static ListView rows(Activity activity, int id, int count) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= count);
        return list;
    }

    static void tap(ListView list, int position) {
        // performItemClick needs a row view, so one is built; the position also serves as the row
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Opens the dish at position of the launcher's new dishes (0 is Chả giò, id 7). */
    static cooking openNewDish(MainActivity main, int position) {
        // This waits for all seven new dishes, so any position from 0 to 6 can be opened.
        tap(rows(main, R.id.listnews, 7), position);
        return next(main, cooking.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Reaches sign up from the launcher through the sign-in screen. */
    static dangky signUpScreen(MainActivity main) {
        main.findViewById(R.id.bntDangNhap).performClick();
        dangnhap login = next(main, dangnhap.class);
        login.findViewById(R.id.bntReg).performClick();
        return next(login, dangky.class);
    }

    static void signUp(dangky reg, String user, String email, String pass, String confirm) {
        type(reg, R.id.edtUserNameReg, user);
        type(reg, R.id.edtEmailReg, email);
        type(reg, R.id.edtPassReg, pass);
        type(reg, R.id.edtPassConfirm, confirm);
        reg.findViewById(R.id.bntCreat).performClick();
    }

    static void signIn(dangnhap login, String user, String pass) {
        type(login, R.id.edtUserName, user);
        type(login, R.id.edtPass, pass);
        login.findViewById(R.id.bntLogin).performClick();
    }

    /** Makes a new account on the service and signs in with it, as a person would; its name. */
    static String signedIn(MainActivity main) {
        String user = "user" + System.nanoTime();
        dangky reg = signUpScreen(main);
        signUp(reg, user, user + "@mail.vn", "secret", "secret");
        // Sign up finishes its screen only on success, after starting dangnhap.
        waitFor(reg::isFinishing);
        dangnhap login = next(reg, dangnhap.class);
        signIn(login, user, "secret");
        waitFor(login::isFinishing);
        return user;
    }

    /** Lets background work and the main thread run for a while. */
    static void settle() {
        // This is a fixed wait for when nothing can be waited on, such as a list that must stay
        // empty.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
