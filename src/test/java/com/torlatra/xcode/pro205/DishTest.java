/*
 * Checks the dish and category screens reached from the launcher: what opening a dish stores, what
 * a category screen shows and lists, and the dish screen's title, tabs, preparation text and step
 * buttons. The expected texts are those the web service returns for its dishes. Two helpers read a
 * view's text and the first column of the last row a query on QLTK returns.
 */
package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import Constructer.Food;

import java.util.Calendar;

import org.junit.Test;

public class DishTest extends AppHarness {

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String column(android.app.Activity activity, String sql) {
        Cursor c = activity.openOrCreateDatabase("QLTK", 0, null).rawQuery(sql, null);
        // Takes the last row the query returns, so a table written to in turn yields its newest
        // row; no rows gives null.
        String value = c.moveToLast() ? c.getString(0) : null;
        c.close();
        return value;
    }

    @Test
    public void newDishBecomesCurrentAndIsStampedWithTheCalendarMonth() throws Exception {
        // Setting the device clock before launch makes the history stamp predictable; the expected
        // text puts the time first and then day/month/year, with the month counted from 1 although
        // Calendar numbers December as 11.
        Calendar december = Calendar.getInstance();
        december.set(2026, Calendar.DECEMBER, 12, 10, 30, 0);
        SystemClock.setCurrentTimeMillis(december.getTimeInMillis());
        MainActivity main = launch();
        cooking dish = openNewDish(main, 0);
        assertEquals("7", dish.getIntent().getStringExtra("id"));
        assertEquals("http://recipes.example/food.png", dish.getIntent().getStringExtra("img"));
        // Opening a dish makes it the one monan holds.
        assertEquals("7", column(main, "SELECT id FROM monan"));
        assertEquals("10:30:00-12/12/2026", column(main, "SELECT time FROM lichsu WHERE id='7'"));
    }

    @Test
    public void categoryShowsItsPictureAndDishes() throws Exception {
        MainActivity main = launch();
        main.findViewById(R.id.monkho).performClick();
        phannhom category = next(main, phannhom.class);
        assertEquals("Món kho", text(category, R.id.tvPhanNhom));
        ImageView header = category.findViewById(R.id.imgPhanNhom);
        assertEquals(R.drawable.monkho, shadowOf(header.getDrawable()).getCreatedFromResId());
        ListView list = rows(category, R.id.lvPhanNhom, 1);
        // Waiting for one row and then settling lets the whole JSON pass finish before counting,
        // so exactly one dish matches the title.
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Cá kho tộ", ((Food) list.getAdapter().getItem(0)).names);

        tap(list, 0);
        assertEquals("3", next(category, cooking.class).getIntent().getStringExtra("id"));
        // Opening from a category records the dish in monan and lichsu, just as opening from the
        // new dishes does.
        assertEquals("3", column(main, "SELECT id FROM monan"));
        assertEquals("Cá kho tộ", column(main, "SELECT ten FROM lichsu"));
    }

    @Test
    public void categoryWithoutDishesShowsAnEmptyList() throws Exception {
        MainActivity main = launch();
        // No dish in the service data is in Món hấp, so the filter leaves the list empty; settle
        // waits out the fetch before checking.
        main.findViewById(R.id.monhap).performClick();
        phannhom category = next(main, phannhom.class);
        settle();
        assertEquals("Món hấp", text(category, R.id.tvPhanNhom));
        assertEquals(0, ((ListView) category.findViewById(R.id.lvPhanNhom)).getAdapter().getCount());
    }

    @Test
    public void dishScreenShowsTitleCategoryAndThreeTabs() throws Exception {
        cooking dish = openNewDish(launch(), 0);
        // The title is filled in after the screen opens, so it is polled.
        waitFor(() -> text(dish, R.id.tvTile).equals("Chả giò"));
        assertEquals("Món chiên", text(dish, R.id.tvCate));
        TabLayout tabs = dish.findViewById(R.id.tablayout2);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Nguyên liệu", tabs.getTabAt(0).getText());
        assertEquals("Cách làm", tabs.getTabAt(1).getText());
        assertEquals("Nhận xét", tabs.getTabAt(2).getText());
    }

    @Test
    public void ingredientsTabShowsThePreparation() throws Exception {
        cooking dish = openNewDish(launch(), 0);
        assertEquals("Bánh tráng, thịt băm, miến, mộc nhĩ, cà rốt", text(dish, R.id.tvChuanbi));
    }

    @Test
    public void stepsMoveOnAndBack() throws Exception {
        cooking dish = openNewDish(launch(), 0);
        assertEquals("Bước 1", text(dish, R.id.textBuoc));
        assertEquals("Trộn đều nhân thịt, miến, mộc nhĩ và cà rốt", text(dish, R.id.textCachlam));
        // Next and Back move one step of cachlam at a time, with the step number in textBuoc
        // counted from 1.
        dish.findViewById(R.id.bntNext_Step).performClick();
        assertEquals("Bước 2", text(dish, R.id.textBuoc));
        assertEquals("Cuốn nhân vào bánh tráng", text(dish, R.id.textCachlam));
        dish.findViewById(R.id.bntBack_Step).performClick();
        assertEquals("Bước 1", text(dish, R.id.textBuoc));
    }

    @Test
    public void stepsStopAtTheFirstAndTheLast() throws Exception {
        cooking dish = openNewDish(launch(), 0);
        // Back on the first step stays there; three Next taps from step 1 stop at step 3, the
        // last, without wrapping.
        dish.findViewById(R.id.bntBack_Step).performClick();
        assertEquals("Bước 1", text(dish, R.id.textBuoc));
        for (int i = 0; i < 3; i++) {
            dish.findViewById(R.id.bntNext_Step).performClick();
        }
        assertEquals("Bước 3", text(dish, R.id.textBuoc));
        assertEquals("Chiên vàng trên lửa vừa", text(dish, R.id.textCachlam));
    }

    @Test
    public void singleStepRecipeShowsItsOneStep() throws Exception {
        // Position 5 has a one-step recipe, so Next leaves it at step 1.
        cooking dish = openNewDish(launch(), 5);
        assertEquals("Xay nhuyễn bơ với sữa đặc và đá rồi rót ra ly", text(dish, R.id.textCachlam));
        dish.findViewById(R.id.bntNext_Step).performClick();
        assertEquals("Bước 1", text(dish, R.id.textBuoc));
    }

    @Test
    public void preparationScreenShowsChuanbiOnTap() throws Exception {
        cooking dish = openNewDish(launch(), 0);
        // The icon shows only after loading, so the test waits for it before tapping.
        waitFor(() -> dish.findViewById(R.id.imgFol).isShown());
        dish.findViewById(R.id.imgFol).performClick();
        cooking_nguyenlieu screen = next(dish, cooking_nguyenlieu.class);
        screen.findViewById(R.id.tvNguyenlieu).performClick();
        assertEquals("Bánh tráng, thịt băm, miến, mộc nhĩ, cà rốt", text(screen, R.id.tvChuanbi));
        assertEquals("Chạm để xem phần chuẩn bị", text(screen, R.id.tvNguyenlieu));
    }
}
