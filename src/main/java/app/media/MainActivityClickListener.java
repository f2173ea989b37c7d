/*
 * Click handler that opens the main activity's bleDialog.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.MyApplication;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainVelronorMTActivity activity;

    public MainActivityClickListener(MainVelronorMTActivity mainVelronorMTActivity) {
        this.activity = mainVelronorMTActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dataStore value is read and written back as is, so the application's field is left
        // as it was before the dialog shows.
        DeviceType deviceType = MyApplication.instance.dataStore;
        MyApplication.instance.dataStore = deviceType;
        this.activity.bleDialog.show();
    }
}
