package app.media;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import per.goweii.anylayer.dialog.DialogLayer;

/**
 * The dimmed layer shown while the app looks for and connects to a gimbal (dialog_ble_device_layer
 * unless the screen names another). cancelable lets the back key close it, autoDismiss a tap
 * outside; noAnim shows it without its animation. rotationAngle is the angle its content was last
 * turned to, so the next turn starts there.
 * While it is shown it is AppConfig's scanListener: the gimbals the scans find are listed in it,
 * and a tap on one connects it as the connect dialog's "yes" does.
 */
public final class LayerDialog extends DialogLayer implements ItemListener, BleDeviceListAdapter.ItemClickListener {
    public boolean noAnim;
    public boolean cancelable = true;
    public boolean autoDismiss;
    public float rotationAngle;
    public BleDeviceListAdapter deviceAdapter;
    public TextView stateText;

    public LayerDialog(Context context) {
        super(context);
        contentView(R.layout.dialog_ble_device_layer);
        backgroundDimDefault();
        // it hears the scans only while its screen is in front, as the scans run only then
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME && isShown()) {
                        AppConfig.getInstance().scanListener = new WeakReference<ItemListener>(LayerDialog.this);
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        stopListening();
                    }
                }
            });
        }
    }

    /** show() comes here, as in AnyLayer, where show() is show(true). */
    @Override
    public void show(boolean withAnim) {
        cancelableOnClickKeyBack(cancelable);
        cancelableOnTouchOutside(autoDismiss);
        if (!isShown()) {
            View content = getContentView();
            if (deviceAdapter == null) {
                deviceAdapter = new BleDeviceListAdapter(content.getContext());
                deviceAdapter.itemClickListener = this;
                deviceAdapter.devices = new ArrayList<>();
                ((ListView) content.findViewById(R.id.lv_ble_devices)).setAdapter(deviceAdapter);
                stateText = (TextView) content.findViewById(R.id.tv_ble_state);
            }
            onItemsChanged(new ArrayList<BleCommand>());
            stateText.setText(R.string.ble_searching);
            AppConfig.getInstance().scanListener = new WeakReference<ItemListener>(this);
            AppConfig.getInstance().scheduleScanTimer();
        }
        super.show(withAnim && !noAnim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopListening();
    }

    public void stopListening() {
        AppConfig config = AppConfig.getInstance();
        if (config.scanListener != null && config.scanListener.get() == this) {
            config.scanListener = null;
        }
    }

    /** A scan's batch: an empty one means nothing was found. */
    @Override
    public void onItems(ArrayList items) {
        if (items.isEmpty()) {
            stateText.setText(R.string.ble_none_found);
        }
    }

    @Override
    public void onItemsChanged(ArrayList<BleCommand> selection) {
        deviceAdapter.devices = new ArrayList<>(selection);
        deviceAdapter.notifyDataSetChanged();
        stateText.setVisibility(selection.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View source, View anchorView, int position, int id, BleCommand item) {
        dismiss();
        Context context = getContentView().getContext();
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.pendingDeviceInfo = item;
            // a screen that lists no models keeps the one its search is for
            DeviceType device = GimbalModelRegistry.findDeviceByName(activity.getConnectableDevices(), item.name);
            activity.pendingDevice = device != null ? device : MyApplication.instance.dataStore;
            MyApplication.instance.dataStore = activity.pendingDevice;
            activity.connectPendingDevice();
        } else {
            AppConfig.getInstance().connect(item.bleDevice);
        }
    }
}
