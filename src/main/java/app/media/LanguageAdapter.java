/*
 * Feeds a list view with one row per language entry, showing the locale's display name, or the raw
 * tag when no locale is set, plus a tinted image on entries whose pending flag is true. Rows are
 * recycled through a view holder stored in the row's tag, so inflation and view lookup happen only
 * when the list supplies no reusable view. context and languages must be assigned before the list
 * asks for rows, since the count, item and row methods all read them.
 */
package app.media;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

public final class LanguageAdapter extends BaseAdapter {
    public Context context;
    public List<LocaleEntry> languages;

    public final class ViewHolder {
        public ImageView selectedImage;
        public TextView languageName;
    }

    @Override
    public int getCount() {
        return this.languages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different entry once the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = View.inflate(this.context, R.layout.item_adapter_switch_language, null);
            holder.selectedImage = (ImageView) view.findViewById(R.id.selected_img);
            // The tint is set only at inflation; recycled rows keep it, so binding need not
            // reapply it.
            holder.selectedImage.setColorFilter(ContextCompat.getColor(this.context, R.color.app_basis));
            holder.languageName = (TextView) view.findViewById(R.id.language_full_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        LocaleEntry localeEntry = this.languages.get(position);
        if (localeEntry.locale != null) {
            holder.languageName.setText(localeEntry.locale.getDisplayName());
        } else {
            holder.languageName.setText(localeEntry.tag);
        }
        // Visibility is set in both branches because a recycled row may still show the image from
        // its previous entry.
        if (localeEntry.pending) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }
        return view;
    }
}
