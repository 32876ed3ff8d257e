/*
 * Fragment that walks through cooking steps one at a time. When its view is created it opens the
 * QLTK database and reads the monan table, which LichSu clears and refills with the chosen dish.
 * It splits that dish's column-4 text on dashes into cachlamtxt. The field dem is both the step
 * number shown and the array index. The next and back buttons keep it between 1 and the last
 * index. The database stays open until onDestroyView closes it.
 */
package com.torlatra.xcode.pro205;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Cachlam extends Fragment {
    TextView cachlam,buoclam;
    ImageView bntNext, bntBack;
    SQLiteDatabase database;
    /**
     * The default single-element array keeps the indexing below valid when the table is empty.
     */
    String[] cachlamtxt = {""};
    int dem = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_cachlam, container, false);

        // Anh xa
        cachlam = (TextView) v.findViewById(R.id.textCachlam);
        buoclam = (TextView) v.findViewById(R.id.textBuoc);
        bntNext = (ImageView) v.findViewById(R.id.bntNext_Step);
        bntBack = (ImageView) v.findViewById(R.id.bntBack_Step);
        // The database must be open before redDataofTable queries it, and the read must finish
        // before the first step is shown.
        createOrOpentDB();
        redDataofTable();

        buoclam.setText("Bước "+dem);
        // Step 1 is index 1, so element 0 (the text before the first dash) shows only when there is no dash.
        cachlam.setText(cachlamtxt[Math.min(1, cachlamtxt.length - 1)].toString());

        bntNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Example: the text "intro-mix-bake" splits into three elements, so dem runs from 1
               // to 2 and the pages show "mix" and "bake". The button does nothing on the last
               // step.
               if(dem<cachlamtxt.length-1){
                   dem++;
                   buoclam.setText("Bước "+dem);
                   cachlam.setText(cachlamtxt[dem].toString());
               }
            }
        });

        bntBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back stops at step 1, so element 0 is not shown once there is at least one
                // dash.
                if(dem>1){
                    dem--;
                    buoclam.setText("Bước "+dem);
                    cachlam.setText(cachlamtxt[dem].toString());
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // This closes the connection opened in onCreateView. Each new view creation reopens it.
        database.close();
        super.onDestroyView();
    }

    public void createOrOpentDB() {
        database = getActivity().openOrCreateDatabase("QLTK", Context.MODE_PRIVATE, null);
    }

    /**
     * Splits column 4 on "-". With several rows only the last one read is kept; with no rows
     * cachlamtxt stays one empty step.
     */
    public void redDataofTable() {
        Cursor c = database.query("monan", null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            cachlamtxt = c.getString(4).split("-");
            c.moveToNext();
        }
        c.close();
    }
}
