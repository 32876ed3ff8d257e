/*
 * Reads the category title and a drawable name from the starting intent and shows them, then
 * fetches the full dish list in the background and keeps only dishes whose chuyenmuc equals the
 * title. The ListView, its adapter and the tap handler share the mang list, which onPostExecute
 * fills on the main thread before notifying the adapter. A tap hands that list and the position to
 * Newss.openDish with the shared database.
 */
package com.torlatra.xcode.pro205;

import Adapter.ListAdapter;

import Constructer.Food;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One category from Catelo: its title ("id"), a header picture chosen by the "image" key, and the
 * dishes of monan.php whose chuyenmuc is that title.
 */
public class phannhom extends AppCompatActivity {
    SQLiteDatabase database;
    ArrayList<Food> mang = new ArrayList<>();
    ListView lv;
    ListAdapter adapter;
    String chuyenmuc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phannhom);
        database = openOrCreateDatabase("QLTK", MODE_PRIVATE, null);

        Intent data = getIntent();
        chuyenmuc = data.getStringExtra("id");
        ((TextView) findViewById(R.id.tvPhanNhom)).setText(chuyenmuc);
        ((ImageView) findViewById(R.id.imgPhanNhom)).setImageResource(
                getResources().getIdentifier(data.getStringExtra("image"), "drawable", getPackageName()));

        lv = (ListView) findViewById(R.id.lvPhanNhom);
        adapter = new ListAdapter(this, R.layout.customlv, mang);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Newss.openDish(phannhom.this, database, mang, position);
            }
        });
        // The list is fetched anew each time the screen opens, so it starts empty and rows appear
        // only when the reply arrives.
        new docJson().execute("http://recipes.example/monan.php");
    }

    class docJson extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread; the address is the first argument given to execute.
            return Newss.ReadJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A body that is not a JSON array throws JSONException here, and the list stays
                // empty.
                JSONArray mangweb = new JSONArray(s);
                for (int i = 0; i < mangweb.length(); i++) {
                    JSONObject monan = mangweb.getJSONObject(i);
                    // An exact, case-sensitive match against the title; if any object lacks one of
                    // the keys read here, getString throws and the catch below ends the whole
                    // pass.
                    if (monan.getString("chuyenmuc").equals(chuyenmuc)) {
                        mang.add(new Food(
                                monan.getString("id"),
                                monan.getString("ten"),
                                monan.getString("hinhanh"),
                                monan.getString("tomtat"),
                                monan.getString("chuanbi"),
                                monan.getString("cachlam")));
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
