/*
 * Shows a list of recipes fetched as JSON from a web service and, when one is tapped, records it
 * in the local "QLTK" SQLite database and opens the cooking screen. Each time the fragment
 * resumes, readJson fetches the page in the background and rebuilds the list on the UI thread.
 * Tapping an item calls openDish. openDish replaces the single row in table monan with the tapped
 * dish, adds a timestamped row to table lichsu, then starts cooking with the dish id and image.
 * The monan row is what Nhanxet later reads to find the current dish.
 */
package com.torlatra.xcode.pro205;

import Adapter.ListAdapter;

import Constructer.Food;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose database handle lives from onCreateView to onDestroyView; mang holds the dishes
 * in the order shown.
 */
public class Newss extends Fragment {
    SQLiteDatabase database;
    ArrayList<Food> mang;
    ArrayList<String> arrID = new ArrayList<String>();
    ListView lv;
    ListAdapter adapter;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_newss, container, false);
        // The database has to be open before any tap, because openDish writes through this handle.
        createOrOpentDB();

        lv = (ListView) v.findViewById(R.id.listnews);
        mang = new ArrayList<>();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Closes the handle opened in onCreateView, so each view creation and destruction opens
        // and closes it once.
        database.close();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Downloads the whole body at theUrl as text. On any failure it prints the stack trace and
     * returns whatever was read so far, which may be an empty string; the JSON parser then throws
     * and onPostExecute catches it.
     */
    static String ReadJson(String theUrl) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // readLine strips line endings, so one newline is put back per line to keep the
                // text intact.
                content.append(line + "\n");
            }

            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from cooking fetches the list again and rebuilds
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new readJson().execute("http://recipes.example/monan.php");
            }
        });
        super.onResume();
    }

    class readJson extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return ReadJson(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Clearing first stops repeated resumes from stacking copies of the same dishes.
                arrID.clear();
                mang.clear();
                JSONArray mangweb = new JSONArray(s);
                // Walks the array from its last element to its first, so the list is shown
                // reversed: a response [a, b, c] gives mang = c, b, a.
                for (int i = mangweb.length() - 1; i >= 0; i--) {
                    JSONObject monan = mangweb.getJSONObject(i);
                    mang.add(new Food(
                            monan.getString("id"),
                            monan.getString("ten"),
                            monan.getString("hinhanh"),
                            monan.getString("tomtat"),
                            monan.getString("chuanbi"),
                            monan.getString("cachlam")));
                }
                // A new adapter over mang is made on each load, replacing the one from the
                // previous resume.
                adapter = new ListAdapter(getActivity(), R.layout.customlv, mang);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        openDish(getActivity(), database, mang, position);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Makes the dish at position the current one (monan), adds it to the history (lichsu) with
     * the time, and opens it in cooking.
     */
    static void openDish(Activity activity, SQLiteDatabase database, ArrayList<Food> mang, int position) {
        // Deleting every row first keeps monan to at most one row, the dish last opened.
        database.delete("monan", null, null);
        ContentValues values = new ContentValues();
        values.put("id", mang.get(position).id.toString());
        values.put("ten", mang.get(position).names.toString());
        values.put("hinhanh", mang.get(position).img.toString());
        values.put("chuanbi", mang.get(position).chuanbi.toString());
        values.put("cachlam", mang.get(position).cachlam.toString());
        // The monan row has no tomtat column value; only the lichsu row below stores it.
        database.insert("monan", null, values);
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        ContentValues values2 = new ContentValues();
        values2.put("id", mang.get(position).id.toString());
        values2.put("ten", mang.get(position).names.toString());
        values2.put("hinhanh", mang.get(position).img.toString());
        values2.put("chuanbi", mang.get(position).chuanbi.toString());
        values2.put("cachlam", mang.get(position).cachlam.toString());
        // Builds "hour:minute:second-day/month/year". %k gives an hour padded with a space and not
        // a zero. Time.month counts from 0, hence the +1: hour 9, minute 5, second 7 on day 3 of
        // month index 2 gives " 9:05:07-3/3/" followed by the year.
        values2.put("time", today.format("%k:%M:%S") + "-" + today.monthDay + "/" + (today.month + 1) + "/" + today.year);
        values2.put("tomtat", mang.get(position).des.toString());
        database.insert("lichsu", null, values2);
        // cooking gets the image and the id as extras; the id also sits in monan.
        Intent in = new Intent(activity, cooking.class);
        in.putExtra("img", mang.get(position).img);
        in.putExtra("id",mang.get(position).id.toString());
        activity.startActivity(in);
    }

    public void createOrOpentDB() {
        // The same database name "QLTK" is opened by Nhanxet and Yeuthich, so all three share the
        // tables monan and taikhoan.
        database = getActivity().openOrCreateDatabase("QLTK", getActivity().MODE_PRIVATE, null);
    }
}
