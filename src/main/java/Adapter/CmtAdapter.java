/*
 * Fills each list row with a comment's author and text, reusing the recycled row when the ListView
 * passes one and inflating customcmt only otherwise; the items list goes straight to ArrayAdapter,
 * which answers positions and counts.
 */
package Adapter;

import Constructer.CmtContruct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torlatra.xcode.pro205.R;

import java.util.List;

/**
 * Adapts comments into rows of the customcmt layout, showing the name and the comment.
 */
public class CmtAdapter extends ArrayAdapter<CmtContruct> {

    public CmtAdapter(Context context, int resource, List<CmtContruct> items) {//lop cha
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if(v==null){
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            // Inflated with no parent, so layout params on the XML root are not applied to the
            // row.
            v = vi.inflate(R.layout.customcmt, null);
        }
        CmtContruct p = getItem(position);
        if (p != null) {
            // Anh xa + Gan gia tri
            TextView txtname = (TextView) v.findViewById(R.id.namecmt);
            txtname.setText(p.namecmt);

            TextView txtcont = (TextView) v.findViewById(R.id.contcmt);
            txtcont.setText(p.contcmt);
        }
        return v;
    }
}
