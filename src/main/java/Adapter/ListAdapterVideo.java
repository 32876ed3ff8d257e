/*
 * Shows Foodvideo items in rows of the same customlv layout that ListAdapter uses, so video rows
 * look like recipe rows. getView reuses or inflates a row, then puts the name and description into
 * text views and has Picasso load the img string into the image view.
 */
package Adapter;

import Constructer.Foodvideo;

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

public class ListAdapterVideo extends ArrayAdapter<Foodvideo> {

    public ListAdapterVideo(Context context, int resource, List<Foodvideo> items) {//lop cha
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A fresh row is inflated only when no recycled view is passed in. A null item below
        // leaves that row's old content in place.
        if(v==null){
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.customlv, null);
        }
        Foodvideo p = getItem(position);
        if (p != null) {
            // Anh xa + Gan gia tri
            TextView txtname = (TextView) v.findViewById(R.id.namefood);
            txtname.setText(p.names);

            TextView txtcont = (TextView) v.findViewById(R.id.timecont);
            txtcont.setText(p.des);

            ImageView imageView = (ImageView) v.findViewById(R.id.timeimg);
            Picasso.with(getContext()).load(p.img).into(imageView);
        }
        return v;
    }
}
