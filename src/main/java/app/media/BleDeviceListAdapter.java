/*
 * Binds a list of BleCommand devices to list rows. getView inflates ble_list_item_ly only when the
 * list offers no recycled row, keeps the row's child views in a ViewHolder stored as the row's
 * tag, then fills the connection icon, display name, address and signal icon for the item at the
 * given position. The caller must assign devices before the list first asks for its count. Each
 * row root gets one DelegatingClickListener, and the root's tag is refreshed to the current
 * position on every bind.
 */
package app.media;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.widget.CAPLPWorkingTextView;

import java.util.List;

public final class BleDeviceListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;
    /**
     * Assigned by the caller; getCount reads its size with no null check, so it must be set before
     * the adapter is attached.
     */
    public List<BleCommand> devices;
    public BleDeviceListAdapter.ItemClickListener itemClickListener;
    public final Context context;

    public BleDeviceListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.devices.size();
    }

    @Override
    public final Object getItem(int position) {
        List<BleCommand> list = this.devices;
        // A null list or an out-of-range position yields null, and getView then skips binding for
        // that row.
        return list != null && position >= 0 && position < list.size() ? this.devices.get(position)
                : null;
    }

    public static final class ViewHolder {
        public RelativeLayout rootLayout;
        public TextView nameText = null;
        public TextView macText = null;
        public ImageView rssiIcon = null;
        public ImageView connectedIcon;
    }

    @Override
    public final long getItemId(int position) {
        // The position is the id, so ids are not stable across changes to devices.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        BleDeviceListAdapter.ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new BleDeviceListAdapter.ViewHolder();
            // Inflated with a null parent, so the row is not attached here; the ListView attaches
            // it after getView returns.
            itemView = this.inflater.inflate(R.layout.ble_list_item_ly, null);
            viewHolder.rootLayout = (RelativeLayout) itemView.findViewById(R.id.ll_ble_item);
            viewHolder.nameText = (TextView) itemView.findViewById(R.id.lp_ble_name_tv);
            CAPLPWorkingTextView statusText = (CAPLPWorkingTextView) itemView
                    .findViewById(R.id.lp_ble_status_tv);
            viewHolder.macText = (TextView) itemView.findViewById(R.id.txt_mac);
            viewHolder.rssiIcon = (ImageView) itemView.findViewById(R.id.device_rssi);
            viewHolder.connectedIcon = (ImageView) itemView.findViewById(R.id.img_connected);
            // Recycled rows come back through convertView, and this tag saves repeating the
            // findViewById lookups.
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (BleDeviceListAdapter.ViewHolder) convertView.getTag();
        }

        try {
            BleCommand device = (BleCommand) getItem(position);

            if (device != null) {
                // The two icons take turns. A connected device shows a blue-tinted connected icon
                // with the signal icon gone, and otherwise the reverse.
                if (device.isConnected) {
                    viewHolder.connectedIcon.setVisibility(View.VISIBLE);
                    viewHolder.connectedIcon
                            .setColorFilter(ContextCompat.getColor(context, R.color.blue));
                    viewHolder.rssiIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.connectedIcon.setVisibility(View.GONE);
                    viewHolder.rssiIcon.setVisibility(View.VISIBLE);
                }

                // Name precedence when the gimbal has a display name: the remote name if it equals
                // the advertised name, then a name saved in preferences under the device address,
                // then the display name. A device with no gimbal info gets its advertised name
                // mapped through GimbalModelRegistry.
                if (device.gimbal != null && !TextUtils.isEmpty(device.gimbal.getDisplayName2())) {
                    if (device.gimbal.getRemote() != null && device.gimbal.getRemote()
                            .equals(device.name)) {
                        viewHolder.nameText.setText(device.gimbal.getRemote());
                    } else {
                        String savedName = AppPreferences.getGimbalName(context, device.address);
                        if (savedName != null) {
                            viewHolder.nameText.setText(savedName);
                        } else {
                            viewHolder.nameText.setText(device.gimbal.getDisplayName2());
                        }
                    }
                } else {
                    String devName = device.name;
                    String displayName = GimbalModelRegistry.mapDisplayName(devName);
                    viewHolder.nameText.setText(displayName);
                }

                viewHolder.macText.setText(device.address);
                int rssi = device.rssi;
                // Shifts RSSI onto 0..100 and clamps it. For example -80 dBm gives 70, -170 gives
                // 0 after clamping, and -30 gives 100.
                int rssiValue = rssi + 150;
                if (rssiValue < 0) {
                    rssiValue = 0;
                }

                if (rssiValue > 100) {
                    rssiValue = 100;
                }

                // Buckets: 0-24 gives rssi_1, 25-49 gives rssi_2, 50-75 gives rssi_3, and above 75
                // gives rssi_4. For example -80 dBm maps to 70 and shows rssi_3, and -60 maps to
                // 90 and shows rssi_4.
                if (rssiValue >= 0 && rssiValue < 25) {
                    viewHolder.rssiIcon.setImageResource(R.mipmap.rssi_1);
                } else if (rssiValue >= 25 && rssiValue < 50) {
                    viewHolder.rssiIcon.setImageResource(R.mipmap.rssi_2);
                } else if (rssiValue >= 50 && rssiValue <= 75) {
                    viewHolder.rssiIcon.setImageResource(R.mipmap.rssi_3);
                } else {
                    viewHolder.rssiIcon.setImageResource(R.mipmap.rssi_4);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning here skips the tag and listener update below, so the row keeps the
            // position tag from its previous bind.
            return itemView;
        }

        try {
            // Rows are recycled across positions, so the tag is rewritten on every bind to match
            // the item now shown.
            viewHolder.rootLayout.setTag(Integer.valueOf(position));
            // Only the first bind of a row attaches a listener. Later binds reuse it and rely on
            // the updated tag.
            if (!viewHolder.rootLayout.hasOnClickListeners()) {
                viewHolder.rootLayout.setOnClickListener(
                        new DelegatingClickListener(0, this, parent));
            }

            return itemView;
        } catch (Exception ex) {
            ex.printStackTrace();
            return itemView;
        }
    }

    public interface ItemClickListener {

        void onClick(View source, View anchorView, int position, int id, BleCommand item);
    }
}
