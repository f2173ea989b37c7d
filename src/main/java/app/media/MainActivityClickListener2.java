/*
 * Click handler bound to one MainActivity. Each click reads and stores back the application's
 * dataStore and then shows the activity's bleDeviceLayer.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.MainActivity;
import com.aldetro.photo.base.MyApplication;

public final class MainActivityClickListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public MainActivityClickListener2(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        DeviceType pidPtr = MyApplication.instance.dataStore;

        MyApplication.instance.dataStore = pidPtr;
        activity.bleDeviceLayer.show();
    }
}
