/*
 * Ingredients screen that opens the shared "QLTK" database in onCreate and closes it in onDestroy.
 * Tapping the ingredients text copies the fourth column of the local "monan" table into the
 * preparation text.
 */
package com.torlatra.xcode.pro205;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class cooking_nguyenlieu extends AppCompatActivity {
TextView chuanbi,nguyenlieu;
    SQLiteDatabase database;
    String id="";
    Timer timer;
    TimerTask timerTask;
    final Handler handler =new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking_nguyenlieu);

        createOrOpentDB();
        chuanbi =(TextView) findViewById(R.id.tvChuanbi);
        nguyenlieu=(TextView)findViewById(R.id.tvNguyenlieu);
        nguyenlieu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redDataofTable();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Closes the handle opened in onCreate, so no query may run after this.
        database.close();
        super.onDestroy();
    }

    public void createOrOpentDB() {
        //Mở hoặc tạo mới cơ sở dữ liệu
        database = openOrCreateDatabase("QLTK", MODE_APPEND, null);


    }

    /**
     * Each row overwrites the text, so the last row's value is the one shown, and an empty table
     * leaves the text unchanged. Because the column list is null, index 3 is the fourth column in
     * table order.
     */
    public void redDataofTable() {
        Cursor c = database.query("monan", null, null, null, null, null, null);
        c.moveToFirst();
        //Tạo vòng lặp while đọc dữ liệu
        while (!c.isAfterLast()) {

            chuanbi.setText(c.getString(3));
            c.moveToNext();

        }


        c.close();

    }
}
