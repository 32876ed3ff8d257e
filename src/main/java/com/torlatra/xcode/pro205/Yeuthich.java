/*
 * Shows the current user's favourite dishes and lets them be removed. On start it reads the
 * username from the local "QLTK" table taikhoan. docJson fetches all accounts and keeps the
 * dash-separated "like" ids of the matching user in yeuthichlist. docJson2 fetches all dishes and
 * keeps those whose id is in that list. A long press removes a dish and posts the rebuilt id list
 * to a web service. A tap stores the dish as the single row of monan and opens cooking. A network
 * receiver closes the screen when the connection drops.
 */
package com.torlatra.xcode.pro205;

import Adapter.ListAdapter;

import Constructer.Food;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;

/**
 * Activity that shares the local "QLTK" database with the fragments and reads its account from
 * taikhoan.
 */
public class Yeuthich extends AppCompatActivity {
    SQLiteDatabase database;
    String username;
    String[] yeuthichtxt = null;
    /**
     * Starts empty, so docJson2 keeps no dish until docJson has found the user's favourites.
     */
    String[] yeuthichlist = {};
    ListView lv;
    ListAdapter adapter;
    ArrayList<Food> mang;
    /**
     * Dash-joined favourite ids, rebuilt after each removal and sent as the "like" form field.
     */
    String listlike;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeuthich);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.Pink));

        createOrOpentDB();
        // username has to be set before the two fetches, since docJson matches accounts against it
        // and the POST sends it.
        redDataofTable();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy; both connectivity and Wi-Fi state changes
        // trigger the check.
        registerReceiver(brNetwork, intentFilter);
        lv = findViewById(R.id.lvYeuThich);
        mang = new ArrayList<>();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Accounts are requested first, because the dish filter in docJson2 depends on
                // yeuthichlist, which docJson fills.
                new docJson().execute("http://recipes.example/taikhoan.php");
                new docJson2().execute("http://recipes.example/monan.php");
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog alertRemove = new AlertDialog.Builder(Yeuthich.this)
                        .setTitle("Xác nhận xóa")
                        .setMessage("Bạn có muốn xóa món ăn này ra khỏi danh sách yêu thích không?")
                        .setPositiveButton("Có", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removes the dish locally first; the server copy is updated by
                                // the POST below.
                                mang.remove(position);
                                adapter.notifyDataSetChanged();
                                // Each id is prefixed with a dash, so ids 4 and 9 give "-4-9".
                                // Splitting that by "-" gives "", "4" and "9"; the empty first
                                // element matches no dish id.
                                listlike = "";
                                for (int i = 0; i < mang.size(); i++) {
                                    listlike = listlike + "-" + mang.get(i).id.toString();
                                }
                                // Sends the whole remaining list, not just the removed id, so the
                                // server receives the full new set.
                                new goiwebserviec().execute("http://recipes.example/yeuthich.php");
                            }
                        })
                        .setNegativeButton("Không", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create();
                alertRemove.show();
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(brNetwork);
        super.onDestroy();
    }

    public void createOrOpentDB() {
        // Opens the same "QLTK" file that Newss and Nhanxet use, here with MODE_APPEND combined
        // into the flags.
        database = openOrCreateDatabase("QLTK", MODE_PRIVATE | MODE_APPEND, null);
    }

    /**
     * Keeps the first column of the last taikhoan row as the username; with no rows, username
     * stays null.
     */
    public void redDataofTable() {
        Cursor c = database.query("taikhoan", null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            username = c.getString(0);
            c.moveToNext();
        }
        c.close();
    }

    /**
     * Fires on each registered broadcast and warns only when there is no active network or it is
     * not connected; a connected state does nothing.
     */
    BroadcastReceiver brNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager con = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = con.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                AlertDialog alertRemove = new AlertDialog.Builder(Yeuthich.this)
                        .setTitle("Cảnh báo")
                        .setMessage("Hãy kiểm tra lại kết nối mạng của bạn")
                        .setIcon(R.drawable.wifi)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing the warning also finishes the activity, so the
                                // favourites screen cannot be used offline.
                                Yeuthich.this.finish();
                                dialog.cancel();
                            }
                        }).create();
                alertRemove.show();
            }
        }
    };

    /**
     * Same download routine as in Newss: it returns the body with one newline per line. On error
     * it returns the text read so far, possibly empty.
     */
    private static String docNoiDung_Tu_URL(String theUrl) {
        StringBuilder content = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection urlConnection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                content.append(line + "\n");
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content.toString();
    }

    /**
     * Posts action, user and like as a URL-encoded form to u. It returns the response body, or an
     * empty string if building or sending the request fails.
     */
    private String makePostRequest(String u) {
        String kq = "";
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(u);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
        nameValuePair.add(new BasicNameValuePair("action", "insert"));
        nameValuePair.add(new BasicNameValuePair("user", username));
        // The username is sent as read from taikhoan, so the server updates that user's
        // favourites.
        nameValuePair.add(new BasicNameValuePair("like", listlike));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            //lay du lieu tra ve
            kq = EntityUtils.toString(entity);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return kq;
    }

    class goiwebserviec extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return makePostRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact replies "notoke" and "oke" show a toast; an empty result from a
            // failed request shows none.
            if (s.equals("notoke"))
                Toast.makeText(getBaseContext(), "Thêm không thành công", Toast.LENGTH_SHORT).show();
            if (s.equals("oke"))
                Toast.makeText(getBaseContext(), "Thêm thành công", Toast.LENGTH_SHORT).show();
        }
    }

    class docJson extends AsyncTask<String, Integer, String> {
        ProgressDialog pbdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner can be dismissed with Back but not by touching outside, and it is closed
            // once the response arrives.
            pbdialog = new ProgressDialog(Yeuthich.this);
            pbdialog.setMessage("Chờ 1 xíu...");
            pbdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pbdialog.setCancelable(true);
            pbdialog.setCanceledOnTouchOutside(false);
            pbdialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            return docNoiDung_Tu_URL(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            pbdialog.dismiss();
            try {
                // This local array holds the accounts and is separate from the field mang of
                // dishes.
                JSONArray mang = new JSONArray(s);
                for (int i = 0; i < mang.length(); i++) {
                    JSONObject taikhoan = mang.getJSONObject(i);
                    // If several accounts match username, the last one's list is kept.
                    if (taikhoan.getString("user").equals(username)) {
                        yeuthichlist = taikhoan.getString("like").toString().split("-");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    class docJson2 extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... strings) {
            return docNoiDung_Tu_URL(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Cleared before filtering so the list holds only this response's matches.
                mang.clear();
                JSONArray monanarr = new JSONArray(s);
                for (int i = 0; i < monanarr.length(); i++) {
                    JSONObject monan = monanarr.getJSONObject(i);
                    // Each dish is checked against every listed id, so an id listed twice adds
                    // that dish twice.
                    for (int k = 0; k < yeuthichlist.length; k++) {
                        if (monan.getString("id").equals(yeuthichlist[k].toString())) {
                            mang.add(new Food(monan.getString("id"),
                                    monan.getString("ten"),
                                    monan.getString("hinhanh"),
                                    monan.getString("tomtat"),
                                    monan.getString("chuanbi"),
                                    monan.getString("cachlam")));
                        }
                    }
                }
                // The adapter is built only after filtering, so the list shows nothing until both
                // fetches finish.
                adapter = new ListAdapter(getBaseContext(), R.layout.customlv, mang);
                lv.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Same current-dish convention as Newss.openDish: monan is emptied and
                        // then holds only this dish. No history row is added here.
                        database.delete("monan", null, null);
                        ContentValues values = new ContentValues();
                        values.put("id", mang.get(position).id.toString());
                        values.put("ten", mang.get(position).names.toString());
                        values.put("hinhanh", mang.get(position).img.toString());
                        values.put("chuanbi", mang.get(position).chuanbi.toString());
                        values.put("cachlam", mang.get(position).cachlam.toString());
                        database.insert("monan", null, values);
                        // cooking gets the dish id and image as extras, matching what Newss sends.
                        Intent in = new Intent(getBaseContext(), cooking.class);
                        in.putExtra("id", mang.get(position).id.toString());
                        in.putExtra("img", mang.get(position).img.toString());
                        startActivity(in);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
