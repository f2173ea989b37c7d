/*
 * Backs a list of alert-dialog buttons with plain strings. Each row is inflated from a layout
 * once, its TextView is cached in a ButtonHolder stored as the view's tag, and that holder is
 * reused when the list recycles the row. A label gets the destructive color when its text also
 * appears in destructiveItems, and the regular color otherwise. items must be set before the list
 * asks for a count.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;

public final class AlertButtonAdapter extends BaseAdapter {
   public List<String> items;
   public List<String> destructiveItems;

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      String text = this.items.get(position);
      AlertButtonAdapter.ButtonHolder holder;
      // A recycled row already carries its holder in the tag, so findViewById runs only for newly
      // inflated rows. Inflating with a null root means the row's root layout params come from the
      // list, not from the XML.
      if(convertView == null) {
         convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alertbutton, (ViewGroup)null);
         holder = new AlertButtonAdapter.ButtonHolder(convertView);
         convertView.setTag(holder);
      } else {
         holder = (AlertButtonAdapter.ButtonHolder)convertView.getTag();
      }

      Context context = parent.getContext();
      TextView label = holder.label;
      label.setText(text);
      List destructive = this.destructiveItems;
      int colorRes;
      // Matching is by string equality, so a destructive entry must have exactly the item's text.
      // A null destructiveItems list gives every button the regular color. The color is set on
      // every call because a recycled label may still carry the previous row's color.
      if(destructive != null && destructive.contains(text)) {
         colorRes = R.color.textColor_alert_button_destructive;
      } else {
         colorRes = R.color.textColor_alert_button_others;
      }

      CommonHelpers.setColorFromRes(context, colorRes, label);
      return convertView;
   }

   public final class ButtonHolder {
      public final TextView label;

      public ButtonHolder(View view) {
         this.label = (TextView)view.findViewById(R.id.tvAlert);
      }
   }
}
