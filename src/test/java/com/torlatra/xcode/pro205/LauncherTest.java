package com.torlatra.xcode.pro205;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import Constructer.Food;

import org.junit.Test;

public class LauncherTest extends AppHarness {

    @Test
    public void startsWithTwoTabsAndTheTables() throws Exception {
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Món mới", tabs.getTabAt(0).getText());
        assertEquals("Chuyên mục", tabs.getTabAt(1).getText());
        Cursor c = main.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('monan','lichsu','taikhoan')", null);
        assertEquals(3, c.getCount());
        c.close();
    }

    @Test
    public void newDishesListTheServiceDishesLastFirst() throws Exception {
        ListView list = rows(launch(), R.id.listnews, 7);
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Chả giò", ((Food) list.getAdapter().getItem(0)).names);
        assertEquals("Rau muống xào tỏi", ((Food) list.getAdapter().getItem(6)).names);
    }
}
