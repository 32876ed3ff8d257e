/*
 * Category screen with eight cards. Each card opens phannhom and passes two extras: a category key
 * under "image" and a display title under "id". The keys are stored in the path fields before any
 * listener is attached, and each click reads its field when it fires. Every listener builds a new
 * Intent, so no state is shared between clicks apart from those fields.
 */
package com.torlatra.xcode.pro205;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Catelo extends Fragment {
    /**
     * Category keys, one per card, sent as the "image" extra. Each field is read at click time, so
     * changing a value changes what the matching card sends.
     */
    String path1, path2, path3, path4, path5, path6, path7, path8;
    /**
     * Card views looked up in onCreateView. Each one gets its own click listener below.
     */
    CardView sinhto,monkho,monnuong,monxao,monchay,monlau,monchien,monhap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_catelo, container, false);

        // Anh xa
        sinhto = (CardView) v.findViewById(R.id.sinhto);
        monkho = (CardView) v.findViewById(R.id.monkho);
        monnuong = (CardView) v.findViewById(R.id.monnuong);
        monxao = (CardView) v.findViewById(R.id.monxao);
        monchay = (CardView) v.findViewById(R.id.monchay);
        monlau = (CardView) v.findViewById(R.id.monlau);
        monchien = (CardView) v.findViewById(R.id.monchien);
        monhap = (CardView) v.findViewById(R.id.monhap);

        // The keys are assigned here, before the listeners exist, so no click can see a null path.
        path1 = "mongoi";
        path2 = "sinhto";
        path3 = "monkho";
        path4 = "monnuong";
        path5 = "monhap";
        path6 = "monbanh";
        path7 = "monrang";
        path8 = "monlau";

        // tao hieu ung skip animation
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.right_anim);
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.left_anim);

        // The monxao card sends path1 ("mongoi") as image and "Món xào" as id.
        monxao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path1);
                sinhto.putExtra("id", "Món xào");
                startActivity(sinhto);
            }
        });

        // The sinhto card sends path2 ("sinhto") as image and "Sinh tố" as id.
        sinhto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path2);
                sinhto.putExtra("id", "Sinh tố");
                startActivity(sinhto);
            }
        });

        // The monkho card sends path3 ("monkho") as image and "Món kho" as id.
        monkho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path3);
                sinhto.putExtra("id", "Món kho");
                startActivity(sinhto);
            }
        });

        // The monnuong card sends path4 ("monnuong") as image and "Món nướng" as id.
        monnuong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path4);
                sinhto.putExtra("id", "Món nướng");
                startActivity(sinhto);
            }
        });

        // The monchay card sends path6 ("monbanh") as image and "Món chay" as id.
        monchay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path6);
                sinhto.putExtra("id", "Món chay");
                startActivity(sinhto);
            }
        });
        // The monlau card sends path8 ("monlau") as image and "Món lẩu" as id.
        monlau.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path8);
                sinhto.putExtra("id", "Món lẩu");
                startActivity(sinhto);
            }
        });
        // The monchien card sends path7 ("monrang") as image and "Món chiên" as id.
        monchien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path7);
                sinhto.putExtra("id", "Món chiên");
                startActivity(sinhto);
            }
        });
        // The monhap card sends path5 ("monhap") as image and "Món hấp" as id.
        monhap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sinhto = new Intent(getActivity(), phannhom.class);
                sinhto.putExtra("image", path5);
                sinhto.putExtra("id", "Món hấp");
                startActivity(sinhto);
            }
        });

        return v;
    }
}
