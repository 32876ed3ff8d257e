/*
 * Turns a list of Food objects into list rows built from the customlv layout. For each position
 * getView takes the recycled row if the list passes one in, otherwise inflates a new one. It then
 * writes the item's name and description into two text views and asks Picasso to load the item's
 * img string into the image view in the background.
 */
package Adapter;

import Constructer.Food;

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

public class ListAdapter extends ArrayAdapter<Food> {

    public ListAdapter(Context context, int resource, List<Food> items) {//lop cha
        super(context, resource, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // A new row is inflated only when there is no recycled view to reuse. Passing a null root
        // means the parent's layout params are not applied to the new row.
        if(v==null){
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.customlv, null);
        }
        Food p = getItem(position);
        // A null item skips the binding, so a recycled row keeps whatever it showed before.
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
