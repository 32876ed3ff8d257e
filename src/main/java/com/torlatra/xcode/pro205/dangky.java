/*
 * Registration screen. register checks the four fields locally, and only when all pass does it
 * send a RegisterRequest through a Volley queue; the reply decides between staying here and moving
 * to dangnhap. A network receiver, registered in onCreate and removed in onDestroy, records
 * connectivity in checkInternet and on loss shows a dialog that finishes the screen. The back icon
 * starts dangnhap without finishing this activity.
 */
package com.torlatra.xcode.pro205;

import Post.RegisterRequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

public class dangky extends AppCompatActivity {
    EditText ipUser, ipPass, ipEmail, ipPass2;
    ImageView imgBack;
    Button btDangky;
    Boolean checkInternet;
    final String emailPattern="^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

     //Kiểm tra kết nói mạng
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(brNetwork,intentFilter);

        ipUser=(EditText)findViewById(R.id.edtUserNameReg);
        ipPass=(EditText) findViewById(R.id.edtPassReg);
        ipEmail=(EditText) findViewById(R.id.edtEmailReg);
        ipPass2=(EditText) findViewById(R.id.edtPassConfirm);
        btDangky=(Button)findViewById(R.id.bntCreat);
        imgBack=(ImageView)findViewById(R.id.imgBack);
    //Thực hiệnn khi nhấn trở lại
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent backLogin= new Intent(getBaseContext(),dangnhap.class);
                startActivity(backLogin);
            }
        });

    //Thực hiện khi nhấn đăng ký
        btDangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              register();
            }
        });
    }//oncreate

    @Override
    protected void onDestroy() {
        unregisterReceiver(brNetwork);
        super.onDestroy();
    }

    //Kiểm tra kết nói mạng
    BroadcastReceiver brNetwork = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // checkInternet is a Boolean object, so it stays null until the first broadcast
            // arrives.
            if (networkInfo != null && networkInfo.isConnected()) {
                checkInternet=true;
            } else {
                //nếu bị mất kết nói thì:
                checkInternet=false;
                //Alert
                AlertDialog alertRemove = new AlertDialog.Builder(dangky.this)
                        .setTitle("Cảnh báo")
                        .setMessage("Hãy kiểm tra lại kết nối mạng của bạn")
                        .setIcon(R.drawable.wifi)
                        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // OK closes this screen, then cancels the dialog.
                                finish();
                                dialogInterface.cancel();
                            }
                        })
                        .create();
                alertRemove.show();
            }
        }
    };


    private void register() {
        // The dialog is shown before validation, so each failing branch below must dismiss it
        // itself; on the network path the Volley listener dismisses it.
        final ProgressDialog pbdialog=new ProgressDialog(this);
        pbdialog.setMessage("Chờ 1 xíu...");
        pbdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbdialog.setCancelable(true);
        pbdialog.setCanceledOnTouchOutside(false);
        pbdialog.show();
        final String name2 =ipUser.getText().toString();
        final  String email2=ipEmail.getText().toString();
        final  String pass2=ipPass.getText().toString();
        String conpass2=ipPass2.getText().toString();
       // matches("") is true only for an empty string, so a field of spaces passes this check. The
       // checks run in order and only the first failure is reported.
       if(name2.matches("")||pass2.matches("")||conpass2.matches("")||email2.matches("")) {
           pbdialog.dismiss();
            Toast.makeText(getApplication(),"Nhập thiếu thông tin",Toast.LENGTH_SHORT).show();
       }else if(ipPass.getText().toString().length()<4) {
            pbdialog.dismiss();
           ipPass.setError("Mật khẩu phải từ 4 ký tự");
       }
        else if(!conpass2.equals(pass2)) {
           pbdialog.dismiss();
            ipPass2.setError("Mật khẩu xác nhận không trùng");
       }
       else if(!email2.matches(emailPattern)) {
           pbdialog.dismiss();
            ipEmail.setError("Email không đúng");
           }
        else {
            //Thục hiên yêu cầu Reguest và nhưng kết quả trả về
            Response.Listener<String> respone = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                 if (response.equals("notoke[]")) {
                        pbdialog.dismiss();
                        Toast.makeText(dangky.this.getApplication(), "Đăng ký không thành công", Toast.LENGTH_SHORT).show();
                    }
                   else {
                    pbdialog.dismiss();
                        Toast.makeText(dangky.this.getApplication(), "Đăng ký thành công", Toast.LENGTH_SHORT).show();
                        Intent dangnhap = new Intent(getBaseContext(), dangnhap.class);
                        startActivity(dangnhap);
                        finish();
                    }
                }
            };
            //Khởi tạo yêu cầu
            RegisterRequest req = new RegisterRequest(name2, email2, pass2, respone);
            // Volley.newRequestQueue builds and starts a new queue on each submit that passes
            // validation.
            RequestQueue que = Volley.newRequestQueue(this);
            que.add(req);
        }


    }//register
}//class
