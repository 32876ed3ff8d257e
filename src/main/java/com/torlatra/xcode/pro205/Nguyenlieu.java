/*
 * Sets the label to column 3 of each row of monan in turn, so it ends on the last row's value.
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
import android.widget.TextView;

/**
 * Shows the preparation (chuanbi, column 3) of the current dish in the monan table.
 */
public class Nguyenlieu extends Fragment {
    TextView chuanbi;
    SQLiteDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_nguyenlieu, container, false);
        chuanbi = (TextView) v.findViewById(R.id.tvChuanbi);
        database = getActivity().openOrCreateDatabase("QLTK", Context.MODE_PRIVATE, null);
        Cursor c = database.query("monan", null, null, null, null, null, null);
        // The result of moveToFirst is not checked; on an empty table isAfterLast is already true,
        // the loop does not run and the label keeps its layout text.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            chuanbi.setText(c.getString(3));
            c.moveToNext();
        }
        c.close();
        return v;
    }
}
