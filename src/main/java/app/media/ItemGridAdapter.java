/*
 * A grid adapter that shows a list of mode items, each as a label with an optional icon. Positions
 * map directly to list indices and are also used as item ids. getView reuses the view it is given
 * or inflates the item layout, then fills that layout's image and text views from the item at that
 * position.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

public final class ItemGridAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public final List<ModeItem> items;
    public final int layoutResId = R.layout.item_gridview;

    public ItemGridAdapter(Context context, List<ModeItem> itemList) {
        this.items = itemList;
        // The system layout inflater is fetched once here and reused for every cell.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position itself is the id, so ids follow list order.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled view already holds the layout, so inflation happens only when none is passed
        // in.
        if (view == null) {
            view = this.inflater.inflate(this.layoutResId, (ViewGroup) null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.image2);
        TextView textView = (TextView) view.findViewById(R.id.text2);
        ModeItem modeItem = this.items.get(i);
        textView.setText(modeItem.label);
        int iconRes = modeItem.iconRes;
        // A resource id of 0 stands for no icon.
        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
            // Visibility is set back explicitly because a recycled view may have hidden its icon
            // for an earlier item.
            imageView.setVisibility(View.VISIBLE);
        } else {
            // A missing icon also frees its space in the cell.
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
