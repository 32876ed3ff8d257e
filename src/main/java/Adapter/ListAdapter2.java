/*
 * Binds Foods items to rows of the customlv2 layout. It reuses a recycled row when one is given
 * and inflates a new one otherwise. It fills three text views (name, description and time) and has
 * Picasso load the img string into the row's image. LichSu uses it to show its history list.
 */
package Adapter;

import Constructer.Foods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlatra.xcode.pro205.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ListAdapter2 extends ArrayAdapter<Foods>{

    public ListAdapter2(Context context, int resource, List<Foods> items) {//lop cha
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflating happens only for a missing convertView, which keeps scrolling cheap. A null
        // root drops any layout params the parent would add.
        if(v==null){
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.customlv2, null);
        }
        Foods p = getItem(position);
        if (p != null) {
            // Anh xa + Gan gia tri
            TextView txtname = (TextView) v.findViewById(R.id.namefood);
            txtname.setText(p.names);

            // In this layout the namecont view gets the description and the timecont view gets the
            // time, unlike ListAdapter, where timecont holds the description.
            TextView txtcont = (TextView) v.findViewById(R.id.namecont);
            txtcont.setText(p.des);

            TextView txttime = (TextView) v.findViewById(R.id.timecont);
            txttime.setText(p.time);

            ImageView imageView = (ImageView) v.findViewById(R.id.timeimg);
            // Picasso loads asynchronously, so the image can appear after the row is returned.
            Picasso.with(getContext()).load(p.img).into(imageView);
        }
        return v;
    }
}
