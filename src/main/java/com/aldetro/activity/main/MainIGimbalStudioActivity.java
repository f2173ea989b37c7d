/*
 * Lets the user pick one of four gimbal models, then connects and opens the matching screen. Four
 * DeviceItem images feed a DeviceRecyclerView and its page indicator. The recycler's selection
 * callback and four title images dispatch through listener objects built with this activity and a
 * numeric code, and updateBorderColor highlights one title. selectedIndex and mgs2Selected hold
 * the state that onBleMessageEvent reads to choose between the camera screen,
 * MainVelronorMTActivity and MainActivity. A GimbalSelectionAlertView overlay hides the carousel
 * while it is shown and sets productCode before the connect dialog opens.
 */
package com.aldetro.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velronor.miniGimbal.MainActivity;
import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.DeviceRecyclerView;
import com.aldetro.photo.view.GimbalSelectionAlertView;
import com.aldetro.photo.view.PageIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import app.media.AppConfig;
import app.media.ButtonClickListener;
import app.media.CallbackDispatcher;
import app.media.ClearLogClickListener;
import app.media.ClickDispatcher;
import app.media.ConnectState;
import app.media.DeviceItem;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.EventBusSubscribe;
import app.media.FragmentActionClickListener;
import app.media.StatusEvent;

public class MainIGimbalStudioActivity extends BaseActivity {
    public static final int initialValue;
    /**
     * Filled once in onCreate. Its size sets the page indicator count, so items have to be added
     * before initIndicator runs for the two to match.
     */
    public final ArrayList deviceItems = new ArrayList();
    /**
     * Read by onBleMessageEvent to choose the screen opened after a connect. It starts at 0, which
     * leads to the camera screen.
     */
    public int selectedIndex = 0;
    /**
     * Set only by the selection alert callback: true after choosing index 1, false after index 0.
     * onBleMessageEvent reads it only when selectedIndex is 2.
     */
    public boolean mgs2Selected = false;
    public ImageView mgsTitleView;
    public ImageView mgsPlusTitleView;
    public ImageView sonyView;
    public ImageView m4gTitleView;
    public DeviceRecyclerView deviceRecyclerView;
    public PageIndicatorView pageIndicator;
    public LinearLayout devicesLayout;
    public Button searchButton;
    public GimbalSelectionAlertView selectionAlert;

    static {
        initialValue = 0;
    }

    /**
     * Dismisses the selection alert and clears DeviceModel.productCode. It then gives
     * device_border1 to one title and device_border2 to the other three. Example: device 1
     * highlights mgsPlusTitleView. Any value other than 0 to 2, such as 3, highlights m4gTitleView
     * and sets productCode to PRO2.
     */
    public final void updateBorderColor(int device) {
        selectionAlert.dismiss();
        DeviceModel.productCode = null;
        if (device == 0) {
            mgsTitleView.setBackgroundResource(R.drawable.device_border1);
            mgsPlusTitleView.setBackgroundResource(R.drawable.device_border2);
            sonyView.setBackgroundResource(R.drawable.device_border2);
        } else if (device == 1) {
            mgsTitleView.setBackgroundResource(R.drawable.device_border2);
            mgsPlusTitleView.setBackgroundResource(R.drawable.device_border1);
            sonyView.setBackgroundResource(R.drawable.device_border2);
        } else if (device == 2) {
            sonyView.setBackgroundResource(R.drawable.device_border1);
            mgsTitleView.setBackgroundResource(R.drawable.device_border2);
            mgsPlusTitleView.setBackgroundResource(R.drawable.device_border2);
        } else {
            sonyView.setBackgroundResource(R.drawable.device_border2);
            mgsTitleView.setBackgroundResource(R.drawable.device_border2);
            mgsPlusTitleView.setBackgroundResource(R.drawable.device_border2);
            m4gTitleView.setBackgroundResource(R.drawable.device_border1);
            DeviceModel.productCode = "PRO2";
            // The early return skips the m4g reset below, which would otherwise overwrite the
            // highlight just set.
            return;
        }
        // Reached only for device 0, 1 or 2, so in those cases the m4g title always ends up
        // unhighlighted.
        m4gTitleView.setBackgroundResource(R.drawable.device_border2);
    }

    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        // Routing after a successful connect. Index 0 or 1 opens the camera. Index 2 opens
        // MainVelronorMTActivity when mgs2Selected is set and the camera otherwise. Index 3 opens
        // MainActivity. Higher indices open nothing.
        if (event.status.equals(ConnectState.ConnectSmoothly)) {
            // Values 0 and 1 skip the whole block and fall through to the camera start. Index 2
            // without mgs2Selected also falls through, because its inner branch returns only when
            // the flag is set.
            int index = selectedIndex;
            if (index >= 2) {
                if (index == 2) {
                    if (mgs2Selected) {
                        Intent miniGimbalIntent = new Intent(this, MainVelronorMTActivity.class);
                        // REORDER_TO_FRONT brings an existing instance of the target activity
                        // forward instead of stacking a new one.
                        miniGimbalIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        // Selection-alert index 2 marks the exercise variant. MainVelronorMTActivity
                        // reads this extra in onCreate.
                        if (GimbalSelectionAlertView.selectMTDeviceIndex == 2) {
                            miniGimbalIntent.putExtra("isExercise", true);
                        }
                        startActivity(miniGimbalIntent);
                        return;
                    }
                } else if (index == 3) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    return;
                } else {
                    return;
                }
            }
            CameraVelronorActivity.startFrom(this);
        } else if (event.status.equals(ConnectState.ConnectFail)) {
            // On failure only the dialog is closed. selectedIndex and mgs2Selected keep their
            // values for the next attempt.
            bleConnectingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees them while it sets up the window.
        showPrivacyPolicy = true;
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_igimbal_studio);
        mgsTitleView = (ImageView) findViewById(R.id.device_velronor_mgs_title);
        mgsPlusTitleView = (ImageView) findViewById(R.id.device_velronor_mgs_plus_title);
        sonyView = (ImageView) findViewById(R.id.device_velronor_mgs_sony);
        m4gTitleView = (ImageView) findViewById(R.id.device_velronor_m4g_title);
        // The list order fixes which image sits at each carousel position.
        deviceItems.add(new DeviceItem(R.mipmap.device_velronor_mgs));
        deviceItems.add(new DeviceItem(R.mipmap.device_velronor_mgs_plus));
        deviceItems.add(new DeviceItem(R.mipmap.device_velronor_m4s_dc));
        deviceItems.add(new DeviceItem(R.mipmap.device_velronor_m4g_plus));
        devicesLayout = (LinearLayout) findViewById(R.id.ll_devs);
        searchButton = (Button) findViewById(R.id.search_device);
        deviceRecyclerView = (DeviceRecyclerView) findViewById(R.id.rv_list1);
        pageIndicator = (PageIndicatorView) findViewById(R.id.piv_position);
        // The indicator is sized from the same list the recycler receives next, so both reflect
        // four entries.
        pageIndicator.initIndicator(deviceItems.size());
        deviceRecyclerView.initData(deviceItems);
        deviceRecyclerView.setOnSelectedChangeListener(new CallbackDispatcher(this, 15));
        searchButton.setOnClickListener(new ButtonClickListener(this, 0));
        mgsTitleView.setOnClickListener(new ClearLogClickListener(this, 9));
        mgsPlusTitleView.setOnClickListener(new ClickDispatcher(this, 11));
        sonyView.setOnClickListener(new FragmentActionClickListener(this, 8));
        m4gTitleView.setOnClickListener(new ButtonClickListener(this, 1));
        selectionAlert = (GimbalSelectionAlertView) findViewById(R.id.dialog_gimbal_selection_alert);
        selectionAlert.setOnViewClick(
                new GimbalSelectionAlertView.DeviceSelectionListener() {
            /**
             * Called when the selection alert is shown or hidden.
             * @param visible true hides the device recycler view and the page indicator, false shows both.
             */
            @Override
            public void onVisibilityChanged(boolean visible) {
                // 0 and 8 are the values of View.VISIBLE and View.GONE, so the indicator is hidden
                // or shown together with the recycler view.
                int indicatorVisibility = 0;
                if (visible) {
                    deviceRecyclerView.setVisibility(View.GONE);
                    indicatorVisibility = 8;
                } else {
                    deviceRecyclerView.setVisibility(View.VISIBLE);
                }
                pageIndicator.setVisibility(indicatorVisibility);
            }
            /**
             * Called when a gimbal is picked in the selection alert.
             * @param deviceIndex - 0 selects the MGS model, 1 selects the MGS2 model
             */
            @Override
            public void onDeviceSelected(int deviceIndex) {
                // gimbalType stays MGS2 for every index; only errorFlag, mgs2Selected and
                // productCode differ. Example: index 1 gives productCode MGS2 with errorFlag
                // false. Index 0 gives MGS with errorFlag true. Any other index leaves productCode
                // and mgs2Selected untouched, with errorFlag true.
                DeviceType gimbalType = DeviceType.MGS2;
                boolean errorFlag = false;
                if (deviceIndex == 0) {
                    mgs2Selected = false;
                    DeviceModel.productCode = "MGS";
                    errorFlag = true;
                } else if (deviceIndex == 1) {
                    mgs2Selected = true;
                    DeviceModel.productCode = "MGS2";
                } else {
                    errorFlag = true;
                }
                showConnectDialog(gimbalType, errorFlag);
                selectionAlert.dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are released here. onResume resets AppConfig on every return to the screen.
        AppConfig.getInstance().unregisterReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including when the user comes back from a screen opened after a
        // connect.
        BaseActivity.resetBleManager();
    }
}
