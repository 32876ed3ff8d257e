/*
 * Opens the private QLTK database and creates its three tables if absent, so the screens that read
 * monan, lichsu or taikhoan find them. It then pages the new-dish and category fragments into two
 * tabs and wires three buttons. The favourites button reads taikhoan, which sign in writes, and
 * opens Yeuthich only when the last row's status is "oke".
 */
package com.torlatra.xcode.pro205;

import Adapter.ViewAdapter;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * The start: makes the QLTK tables that every screen reads, shows the new dishes and the
 * categories as two tabs, and leads to the history, the favourites and sign in.
 */
public class MainActivity extends AppCompatActivity {
    SQLiteDatabase database;
    TabLayout tabLayout;
    ViewPager viewPager;
    ViewAdapter viewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Creating the tables here has them present before any fragment or later screen queries
        // them; IF NOT EXISTS leaves existing rows in place on each launch.
        database = openOrCreateDatabase("QLTK", MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS monan(id TEXT, ten TEXT, hinhanh TEXT, chuanbi TEXT, cachlam TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS lichsu(id TEXT, ten TEXT, hinhanh TEXT, chuanbi TEXT, cachlam TEXT, time TEXT, tomtat TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS taikhoan(user TEXT, trangthai TEXT)");

        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (ViewPager) findViewById(R.id.vpage);
        // Tab order follows addFragment order: position 0 is the new dishes, position 1 the
        // categories.
        viewAdapter = new ViewAdapter(getSupportFragmentManager());
        viewAdapter.addFragment(new Newss(), "Món mới");
        viewAdapter.addFragment(new Catelo(), "Chuyên mục");
        viewPager.setAdapter(viewAdapter);
        // setupWithViewPager takes each tab label from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.bntLichSu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, LichSu.class));
            }
        });
        findViewById(R.id.bntDangNhap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, dangnhap.class));
            }
        });
        findViewById(R.id.bntYeuThich).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays empty when taikhoan has no rows, so the equals check fails and the toast
                // shows; with several rows only the last one read counts.
                String trangthai = "";
                Cursor c = database.query("taikhoan", null, null, null, null, null, null);
                while (c.moveToNext()) {
                    trangthai = c.getString(1);
                }
                c.close();
                if (trangthai.equals("oke")) {
                    startActivity(new Intent(MainActivity.this, Yeuthich.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Bạn chưa đăng nhập", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
