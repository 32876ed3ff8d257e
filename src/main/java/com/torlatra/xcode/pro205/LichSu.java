/*
 * Activity that lists viewed dishes from the lichsu table of the QLTK database, in reverse table
 * order. It keeps two index-aligned lists: mang holds Foods for display through ListAdapter2, and
 * mangfood holds Food with the id and step texts. A long press deletes a row from both lists and
 * from the table. A tap replaces the monan table's contents with that dish, which Cachlam later
 * reads, and then opens cooking. A receiver registered in onCreate and removed in onDestroy shows
 * a dialog that closes the activity when no connected network is reported.
 */
package com.torlatra.xcode.pro205;

import Adapter.ListAdapter2;

import Constructer.Food;
import Constructer.Foods;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class LichSu extends AppCompatActivity {
    ListView lichsu;
    ArrayList<Foods> mang;
    ArrayList<Food> mangfood;
    SQLiteDatabase database;
    ListAdapter2 adapter;

    /**
     * The receiver runs on every connectivity or Wi‑Fi state broadcast. It reacts only when there
     * is no active network or the active one is not connected.
     */
    BroadcastReceiver brNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                AlertDialog alertRemove = new AlertDialog.Builder(LichSu.this)
                        .setTitle("Cảnh báo")
                        .setMessage("Hãy kiểm tra lại kết nối mạng của bạn")
                        .setIcon(R.drawable.wifi)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Pressing OK on the warning finishes the activity.
                                finish();
                                dialogInterface.cancel();
                            }
                        }).create();
                alertRemove.show();
            }
        }
    };

    /**
     * setStatusBarColor needs API 21, which is why the method is marked for Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lichsu);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.Pink));

        // create db
        createOrOpentDB();

        // Broadcast
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // This registration is paired with unregisterReceiver in onDestroy.
        registerReceiver(brNetwork, intentFilter);

        // anh xa
        lichsu = (ListView) findViewById(R.id.lvLichSu);
        mang = new ArrayList<Foods>();
        mangfood = new ArrayList<Food>();
        // The adapter wraps mang directly, so any change to mang needs notifyDataSetChanged before
        // the list shows it.
        adapter = new ListAdapter2(getBaseContext(), R.layout.customlv2, mang);
        lichsu.setAdapter(adapter);

        // The data is read after the adapter is set, because redDataofTable ends by notifying it.
        redDataofTable();

        lichsu.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                AlertDialog alertRemove = new AlertDialog.Builder(LichSu.this)
                        .setTitle("Xác nhận xóa")
                        .setMessage("Bạn có muốn xóa món ăn này ra khỏi danh sách lịch sử không?")
                        .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int j) {
                                // The display row is removed first. The delete that follows still
                                // finds the right id because mangfood is trimmed only after it.
                                mang.remove(i);
                                adapter.notifyDataSetChanged();
                                // delete returns the number of rows removed. Zero means no lichsu
                                // row had that id.
                                if (database.delete("lichsu", "id=?", new String[]{mangfood.get(i).id.toString()}) != 0) {
                                    Toast.makeText(getBaseContext(), "Xóa thành công", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getBaseContext(), "Xóa thất bại", Toast.LENGTH_LONG).show();
                                }
                                // keep mangfood aligned with mang
                                mangfood.remove(i);
                            }
                        }).setNegativeButton("Không", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        }).create();
                alertRemove.show();
                return true;
            }
        });

        lichsu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //delete Table
                database.delete("monan", null, null);

                ContentValues values = new ContentValues();
                // These values come from the Food at the same index as the tapped row. chuanbi and
                // cachlam come from lichsu columns 3 and 4.
                values.put("id", mangfood.get(i).id.toString());
                values.put("ten", mangfood.get(i).names.toString());
                values.put("hinhanh", mangfood.get(i).img.toString());
                values.put("chuanbi", mangfood.get(i).chuanbi.toString());
                values.put("cachlam", mangfood.get(i).cachlam.toString());
                //Dua cai ContentValues vao sqlite
                database.insert("monan", null, values);

                Intent in = new Intent(getBaseContext(), cooking.class);
                // The image comes from mang and the id from mangfood. Both point to the same dish
                // because the two lists are built together.
                in.putExtra("img",mang.get(i).img);
                in.putExtra("id", mangfood.get(i).id.toString());
                startActivity(in);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(brNetwork);
        super.onDestroy();
    }

    public void createOrOpentDB() {
        // This opens the same QLTK file that Cachlam reads, so the monan row written here is what
        // Cachlam shows.
        database = openOrCreateDatabase("QLTK", Context.MODE_APPEND, null);
    }

    public void redDataofTable() {
        // The column layout used below is: 0 id, 1 name, 2 image, 3 chuanbi, 4 cachlam, 5 time, 6
        // description.
        Cursor c = database.query("lichsu", null, null, null, null, null, null);
        // Reading runs from the last row to the first, so the last table row becomes list item 0.
        // On an empty table the cursor stays before the first row and nothing is added.
        c.moveToLast();
        while (!c.isBeforeFirst()) {
            mang.add(new Foods(c.getString(1), c.getString(2), c.getString(5), c.getString(6)));
            // Both lists get an entry on every pass, which keeps index i pointing at the same dish
            // in each list.
            mangfood.add(new Food(c.getString(0), c.getString(1), c.getString(2), c.getString(6), c.getString(3), c.getString(4)));
            c.moveToPrevious();
        }
        c.close();
        adapter.notifyDataSetChanged();
    }
}
