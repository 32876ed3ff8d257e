/*
 * Checks that both fields are filled, then sends the name and password through Volley as a
 * LoginRequest, whose listener gets the reply body on the main thread. An "oke" reply replaces all
 * taikhoan rows with one row for this user marked "oke", the mark MainActivity checks before
 * favourites, and returns to MainActivity; any other reply shows a toast and leaves the screen
 * open.
 */
package com.torlatra.xcode.pro205;

import Post.LoginRequest;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

/**
 * Sign in: posts LoginRequest and, on "oke", keeps the user in taikhoan as signed in.
 */
public class dangnhap extends AppCompatActivity {
    EditText ipUser, ipPass;
    Button btDangnhap, btDangky;
    SQLiteDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        database = openOrCreateDatabase("QLTK", MODE_PRIVATE, null);

        ipUser = (EditText) findViewById(R.id.edtUserName);
        ipPass = (EditText) findViewById(R.id.edtPass);
        btDangnhap = (Button) findViewById(R.id.bntLogin);
        btDangky = (Button) findViewById(R.id.bntReg);
        btDangky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(dangnhap.this, dangky.class));
            }
        });
        btDangnhap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }

    private void login() {
        final String name = ipUser.getText().toString();
        String pass = ipPass.getText().toString();
        // matches("") is true only for an empty string, so a field holding spaces passes.
        if (name.matches("") || pass.matches("")) {
            Toast.makeText(getApplication(), "Nhập thiếu thông tin", Toast.LENGTH_SHORT).show();
            return;
        }
        Response.Listener<String> respone = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response.equals("oke")) {
                    // Clearing first leaves a single signed-in row, so readers that take the last
                    // row get this user.
                    database.delete("taikhoan", null, null);
                    database.execSQL("INSERT INTO taikhoan (user, trangthai) VALUES (?, ?)", new Object[]{name, "oke"});
                    Intent main = new Intent(dangnhap.this, MainActivity.class);
                    // CLEAR_TOP with SINGLE_TOP brings back the MainActivity already in the stack
                    // instead of adding another, and finish removes this screen.
                    main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(main);
                    finish();
                } else {
                    Toast.makeText(getApplication(), "Sai tên đăng nhập hoặc mật khẩu", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // A new request queue is made for each attempt.
        Volley.newRequestQueue(this).add(new LoginRequest(name, pass, respone));
    }
}
