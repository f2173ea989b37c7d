/*
 * Shows four device cards (the list entries MGS, Gimbal_Dock, Gimbal_D1 and Stick_Robot) in a card
 * recycler view with a page indicator of the same size, and marks one card as selected by giving
 * one of four image views a highlighted border. onCreate inflates the layout, binds the views,
 * fills the list and then wires the selection callback and the click listeners. setSelectedDevice
 * is the shared path that the recycler view's selection callback and two of the card taps use to
 * update selectedIndex and the borders. onResume calls BaseActivity.resetBleManager each time the
 * screen returns to the foreground.
 */
package com.aldetro.activity.main;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.CardDeviceRecyclerView;
import com.aldetro.photo.view.PageIndicatorView;

import java.util.ArrayList;

import app.media.DeviceType;
import app.media.FragmentActionClickListener;
import app.media.SmartGimbalClickListener;

public class MainSmartGimbalActivity extends BaseActivity {

    public CardDeviceRecyclerView rv_list1;
    /**
     * The four card images, in selection order 0 to 3. They stay null until onCreate binds them,
     * so setSelectedDevice must not run before that.
     */
    public ImageView iv_isteady_mobile, iv_t2,iv_d1,iv_s1;
    public Button search_device;
    public PageIndicatorView piv_position;
    /**
     * Filled once in onCreate. Its size sets the indicator's page count and its order sets the
     * order of the cards in the recycler view.
     */
    public final ArrayList<DeviceType> list = new ArrayList<>();

    public static final int DEFAULT_PAGE = 0;
    public int default_page = DEFAULT_PAGE;
    /** The card last selected (0..3), the one the search button connects to. */
    public int selectedIndex;

    /**
     * Records the index as the selection and gives the card at index 0..3 the device_border1
     * background and the other three device_border2. Any other index leaves all four cards
     * unchanged.
     */
    public final void setSelectedDevice(int index) {
        // Stored before the switch, so an index such as 4 is still kept as the selection even
        // though no card gets the highlighted border.
        selectedIndex = index;
        switch (index) {
            case 0:
                iv_isteady_mobile.setBackgroundResource(R.drawable.device_border1);
                iv_t2.setBackgroundResource(R.drawable.device_border2);
                iv_d1.setBackgroundResource(R.drawable.device_border2);
                iv_s1.setBackgroundResource(R.drawable.device_border2);
                break;
            case 1:
                iv_isteady_mobile.setBackgroundResource(R.drawable.device_border2);
                iv_t2.setBackgroundResource(R.drawable.device_border1);
                iv_d1.setBackgroundResource(R.drawable.device_border2);
                iv_s1.setBackgroundResource(R.drawable.device_border2);
                break;
            case 2:
                iv_isteady_mobile.setBackgroundResource(R.drawable.device_border2);
                iv_t2.setBackgroundResource(R.drawable.device_border2);
                iv_d1.setBackgroundResource(R.drawable.device_border1);
                iv_s1.setBackgroundResource(R.drawable.device_border2);
                break;
            case 3:
                iv_isteady_mobile.setBackgroundResource(R.drawable.device_border2);
                iv_t2.setBackgroundResource(R.drawable.device_border2);
                iv_d1.setBackgroundResource(R.drawable.device_border2);
                iv_s1.setBackgroundResource(R.drawable.device_border1);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already true while BaseActivity.onCreate
        // runs.
        showPrivacyPolicy = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_gimbal);
        // The lookups must follow setContentView; before the layout is set, findViewById has
        // nothing to search and returns null.
        search_device = findViewById(R.id.search_device);
        rv_list1 = findViewById(R.id.rv_list1);
        piv_position = findViewById(R.id.piv_position);
        iv_isteady_mobile = findViewById(R.id.iv_isteady_mobile);
        iv_t2 = findViewById(R.id.iv_t2);
        iv_d1 = findViewById(R.id.iv_d1);
        iv_s1 = findViewById(R.id.iv_s1);

        list.add(DeviceType.MGS);
        list.add(DeviceType.Gimbal_Dock);
        list.add(DeviceType.Gimbal_D1);
        list.add(DeviceType.Stick_Robot);

        // The list already holds four entries here, so the indicator is built with four pages.
        piv_position.initIndicator(list.size());
        rv_list1.initData(list);
        // Selection changes reported by the recycler view go through the same method as the card
        // taps, so the borders and selectedIndex stay in step.
        rv_list1.setOnSelectedChangeListener(this::setSelectedDevice);

        // Search connects to the selected card's gimbal.
        search_device.setOnClickListener(new SmartGimbalClickListener(this, 0));
        iv_isteady_mobile.setOnClickListener(new FragmentActionClickListener(this, 9));
        // These two cards select themselves directly: a tap on iv_t2 gives index 1 and a tap on
        // iv_d1 gives index 2.
        iv_t2.setOnClickListener(v -> setSelectedDevice(1));
        iv_d1.setOnClickListener(v -> setSelectedDevice(2));
        iv_s1.setOnClickListener(new SmartGimbalClickListener(this, 1));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        BaseActivity.resetBleManager();
    }

}
