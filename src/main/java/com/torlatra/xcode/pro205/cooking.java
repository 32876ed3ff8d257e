/*
 * Shows one dish, chosen by the "id" and "img" intent extras, with a cover image, three tabs and a
 * favourite button. Login state comes from the local "taikhoan" table, which is read once in
 * onCreate. docJson then fetches the dish list and fills the title and category for the matching
 * id. Tapping the heart runs docJson2, which downloads all accounts and finds this user's
 * hyphen-separated like list; only if the id is not in it does goiwebserviec post the extended
 * list. A connectivity receiver is registered in onCreate and removed in onDestroy, and it closes
 * the screen after a dialog when the network is down.
 */
package com.torlatra.xcode.pro205;

import Adapter.ViewAdapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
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

public class cooking extends AppCompatActivity {

    ViewPager viewPager;
    ViewAdapter viewAdapter;
    ImageView cover;
    TabLayout tabLayout;
    /**
     * Dish id from the launching intent. It is compared as a string against each dish's "id" field
     * and against every entry of the like list.
     */
    String id="";
    ImageView fav,fol;
SQLiteDatabase database;
    /**
     * Raw like string of the logged-in user as the server returned it, e.g. "3-7". makePostRequest
     * appends "-" and the current id to it, so docJson2 must fill it before the POST runs.
     */
    String yeuthich="";
    /**
     * Login status taken from the last row of the local account table. Only the exact value "oke"
     * lets the favourite button go on. It stays empty when the table has no rows.
     */
    String trangthai="";
    String username,img;
    TextView tenmon, nhom;
    /**
     * The like string split on "-". It is empty until docJson2 finds the user; after that, an
     * empty like string still yields one empty element.
     */
    String []yeuthichlist={};
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooking);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor exists only from API 21, which is why onCreate carries the Lollipop
        // annotations.
        getWindow().setStatusBarColor(getResources().getColor(R.color.Pink));

        // The database must be open before the read below, which sets username and trangthai for
        // the favourite button and the POST.
        createOrOpentDB();
        redDataofTable();

        //Kiểm tra kết nói mạng
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy. From here on the receiver can show the
        // no-network dialog at any time while the activity lives.
        registerReceiver(brNetwork, intentFilter);

        Intent data = getIntent();
        id=data.getStringExtra("id");
        img=data.getStringExtra("img");
        cover = (ImageView) findViewById(R.id.cover);
        Picasso.with(getApplicationContext()).load(img).into(cover);




        tabLayout = (TabLayout) findViewById(R.id.tablayout2);
        viewPager = (ViewPager) findViewById(R.id.vpage2);
        fav =(ImageView) findViewById(R.id.like);
        fol=(ImageView) findViewById(R.id.imgFol);
        // Hidden until docJson finds the dish id in the server list, so the ingredients screen can
        // only be opened for a dish that was found.
        fol.setVisibility(View.INVISIBLE);
        fol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(cooking.this, cooking_nguyenlieu.class));
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a stored status of exactly "oke" counts as logged in. Any other value,
                // including the empty default, shows the not-logged-in toast.
                if (trangthai.equals("oke")) {
                    // The click already runs on the main thread. execute is called there because
                    // an AsyncTask must be started from that thread.
                    cooking.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new docJson2().execute("http://app-server.example/taikhoan.php");
                        }
                    });
                }
                else {
                    Toast.makeText(getApplicationContext(),"Bạn chưa đăng nhập",Toast.LENGTH_SHORT).show();
                }
            }
        });

       viewAdapter = new ViewAdapter(getSupportFragmentManager());
        viewAdapter.addFragment(new Nguyenlieu(), "Nguyên liệu");
        viewAdapter.addFragment(new Cachlam(), "Cách làm");
        viewAdapter.addFragment(new Nhanxet(), "Nhận xét");
        viewPager.setAdapter(viewAdapter);
        // A limit larger than the three pages keeps every tab's fragment alive, so none is
        // recreated when swiping.
        viewPager.setOffscreenPageLimit(7);
        tabLayout.setupWithViewPager(viewPager);

        tenmon =(TextView) findViewById(R.id.tvTile);
        nhom =(TextView) findViewById(R.id.tvCate);

      cooking.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new docJson().execute("http://app-server.example/monan.php");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Must match the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(brNetwork);
        super.onDestroy();
    }

    //Trả về trạng thái đăng nhập
    public  void createOrOpentDB(){
        //Mở hoặc tạo mới cơ sở dữ liệu
        database =   openOrCreateDatabase("QLTK",MODE_APPEND,null);}

    /**
     * Walks every row of taikhoan and overwrites username and trangthai each time, so the last row
     * wins. Column 0 is the user name and column 1 the status. With no rows the loop never runs,
     * which leaves username null and trangthai empty.
     */
    public void redDataofTable() {
        Cursor c = database.query("taikhoan", null, null, null, null, null, null);
        c.moveToFirst();
        //Tạo vòng lặp while đọc dữ liệu
        while (!c.isAfterLast()) {
            username = c.getString(0);
            trangthai=c.getString(1);
            c.moveToNext();
        }
        c.close();

    }

    //Kiểm tra mạng nói
    BroadcastReceiver brNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Null network info means there is no active network at all. Either case shows a
            // dialog whose OK button finishes this activity.
            if (networkInfo == null || !networkInfo.isConnected()) {
                // nếu bị mất kết nói
                AlertDialog alertRemove = new AlertDialog.Builder( cooking.this)
                        .setTitle("Cảnh báo")
                        .setMessage("Hãy kiểm tra lại kết nối mạng của bạn")
                        .setIcon(R.drawable.wifi)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                finish();
                                dialogInterface.cancel();
                            }
                        })
                        .create();
                alertRemove.show();
            }
        }
    };

    //Đọc web service lấy dữ liệu online
    private static String docNoiDung_Tu_URL(String theUrl) {
        // GETs the URL and returns the body with each line ended by "\n". On a bad URL or an I/O
        // error it prints the stack trace and returns whatever was read so far, possibly nothing.
        // The callers' JSON parsing then catches any JSONException this causes.
        StringBuilder buider = new StringBuilder();
        try {
            URL url = new URL(theUrl);
            URLConnection connection = url.openConnection();
            BufferedReader bufferedReader = new BufferedReader
                    (new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                buider.append(line + "\n");
            }
            bufferedReader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buider.toString();

    }
    //Gọi web và truyền tham số

    private String makePostRequest(String u) {
        // Form-posts action=insert, user and like to the given URL and returns the response body,
        // or "" if the request fails. The like value is the earlier list plus the current id:
        // yeuthich "3-7" and id "5" give "3-7-5", and an empty yeuthich gives "-5".
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(u);
        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(3);
        nameValuePair.add(new BasicNameValuePair("action","insert"));
        nameValuePair.add(new BasicNameValuePair("user",username));
       nameValuePair.add(new BasicNameValuePair("like",yeuthich + "-"+id));


        try {
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Starting at "" keeps the result non-null, so onPostExecute can call equals on it
        // directly.
        String kq="";
        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            kq = EntityUtils.toString(entity);

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return kq;
    }
    //Lắng nghe trả về từ webservice
    class goiwebserviec extends AsyncTask<String,Integer,String> {

        @Override
        protected String doInBackground(String... strings) {
            // Runs the POST off the main thread; strings[0] is the endpoint URL.
            return makePostRequest(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only the exact bodies "notoke" and "oke" produce a toast. Any other reply, including
            // the empty string after a failed request, shows nothing.
            if (s.equals("notoke")) {
                Toast.makeText(getBaseContext(),"Thêm không thành công",Toast.LENGTH_SHORT).show();
            }
            if (s.equals("oke")) {
                Toast.makeText(getBaseContext(),"Thêm thành công",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Lấy dữ liệu yêu thích
    class docJson2 extends AsyncTask<String,Integer,String>{
        /**
         * Created in onPreExecute and dismissed on every exit path of onPostExecute, including the
         * JSON error path.
         */
        ProgressDialog pbdialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbdialog=new ProgressDialog(cooking.this);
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

            try {
                // Scans every account and keeps the like list of each entry whose "user" equals
                // username, so if several match the last one wins. If none match, both like fields
                // keep their earlier values.
                JSONArray mang = new JSONArray(s);
                for(int i=0; i<mang.length(); i++)
                {
                    JSONObject taikhoan = mang.getJSONObject(i);
                    if(taikhoan.getString("user").equals(username))

                    {
                        yeuthichlist =taikhoan.getString("like").toString().split("-");
                        yeuthich =taikhoan.getString("like");
                    }
                }


                // check ends at 0 when the list is empty, at 2 as soon as id is found, and at 1
                // otherwise. With like "3-7" and id "7", the first entry sets 1, then the match
                // sets 2 and breaks, giving the error toast. With id "5" check stays 1 and the
                // POST is sent.
                int check=0;
                for (int i = 0; i < yeuthichlist.length; i++) {
                    if(id.equals(yeuthichlist[i].toString())){
                        check=2;
                        // Đã có trong danh sách yêu thích
                        break;
                    }
                    else{
                        check = 1;}

                }
                if (check == 1) {
                    pbdialog.dismiss();
                    Toast.makeText(getBaseContext(),"Đã like",Toast.LENGTH_SHORT).show();
                    // Runs only after yeuthich was set above, because makePostRequest builds the
                    // new list from it.
                    new goiwebserviec().execute("http://app-server.example/yeuthich.php");
                }
                else{
                    pbdialog.dismiss();
                    Toast.makeText(getBaseContext(),"Lỗi",Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                pbdialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    //lấy dữ liệu món ăn
    class docJson extends AsyncTask<String,Integer,String>{
        @Override
        protected String doInBackground(String... strings) {
            return docNoiDung_Tu_URL(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // Fills the title and category from the entry whose "id" equals the intent's id,
                // and only then shows the ingredients button. With no match the texts stay as the
                // layout set them and the button stays hidden.
                JSONArray mang = new JSONArray(s);
                for(int i=0; i<mang.length(); i++)
                {
                    JSONObject monan = mang.getJSONObject(i);
                    if(monan.getString("id").equals(id))
                    {
                        tenmon.setText(monan.getString("ten"));
                        nhom.setText(monan.getString("chuyenmuc"));
                        fol.setVisibility(View.VISIBLE);

                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
