package com.torlatra.xcode.pro205;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * README's start (mvn test-compile exec:exec@start): brings up the stubs/ web service, launches the
 * app from its MAIN/LAUNCHER intent under Robolectric, waits for the new dishes, then prints the
 * text on the screen and writes the screen to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        // At least one new dish must show before the screen is captured.
        rows(main, R.id.listnews, 1);
        // Lets the pictures load and fade in, moving Robolectric's clock on as they do.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> {
            // Each pass moves Robolectric's clock 100 ms so image fades finish. The wall clock
            // limits the whole wait to two seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return System.currentTimeMillis() > end;
        });
        View screen = main.getWindow().getDecorView();
        print(screen);
        // NATIVE graphics mode makes draw put real pixels into this bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in target/screen.png");
    }

    /** Prints the text of each view that shows on the screen. */
    static void print(View view) {
        // Hidden views and views off screen are skipped with their children, such as ViewPager
        // pages out of view.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        }
        // The loop runs only for a ViewGroup; any other view stops here.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
