package com.velronor.miniGimbal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aldetro.activity.camera.CameraVelronorActivity;
import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.GimbalSelectionAlertView;

import org.greenrobot.eventbus.ThreadMode;

import app.media.ActionRunnable2;
import app.media.ConnectState;
import app.media.DeviceMenuItemClickListener;
import app.media.DeviceModel;
import app.media.DeviceType;
import app.media.DismissClickListener9;
import app.media.EventBusSubscribe;
import app.media.GimbalSelectionListener;
import app.media.PopupDismissTinter;
import app.media.StatusEvent;

/**
 * Product choice of the Velronor app: one page a product, and the connect button. Page 0 is the
 * MGS phone gimbal (the camera opens once it connects), page 1 the MGS2 (its variant is picked in
 * the selection view, then MainVelronorMTActivity opens) and page 2 the mini gimbal (its
 * MainActivity opens).
 */
public class ProductActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final int[] productImageIds = {R.mipmap.device_velronor_mgs, R.mipmap.device_velronor_m4s_dc,
            R.mipmap.device_velronor_m4g_plus};
    public static final String[] productModels = {"MGS", "MGS2", "PRO2"};
    public ViewPager viewPager;
    public ImageView[] pageDots;
    public ImageView meIcon;
    public PopupMenu popupMenu;
    public Button connectButton;
    public GimbalSelectionAlertView gimbalSelectionView;
    public int selectedIndex = 0;

    public class ProductAdapter extends PagerAdapter {
        @Override
        public final int getCount() {
            return productImageIds.length;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ProductActivity.this);
            image.setImageResource(productImageIds[position]);
            container.addView(image);
            return image;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        showPrivacyPolicy = true;
        useImmersionBar = false;
        hideNavigationBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.viewGroup);
        pageDots = new ImageView[productImageIds.length];
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = new ImageView(this);
            pageDots[i].setLayoutParams(new ViewGroup.LayoutParams(30, 30));
            viewGroup.addView(pageDots[i]);
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new ProductAdapter());
        viewPager.addOnPageChangeListener(this);
        onPageSelected(0);

        meIcon = (ImageView) findViewById(R.id.iv_me);
        popupMenu = new PopupMenu(this, meIcon);
        popupMenu.getMenuInflater().inflate(R.menu.main_ac_me, popupMenu.getMenu());
        popupMenu.setOnDismissListener(new PopupDismissTinter(this));
        popupMenu.setOnMenuItemClickListener(new DeviceMenuItemClickListener(this));
        meIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.app_basis));
                popupMenu.show();
            }
        });

        gimbalSelectionView = (GimbalSelectionAlertView) findViewById(R.id.dialog_gimbal_selection_alert);
        gimbalSelectionView.setOnViewClick(new GimbalSelectionListener(this));
        findViewById(R.id.view_dismiss).setOnClickListener(new DismissClickListener9(this));

        connectButton = (Button) findViewById(R.id.search_device);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceModel.productCode = productModels[selectedIndex];
                if (selectedIndex == 1) {
                    gimbalSelectionView.show();
                } else {
                    showConnectDialog(DeviceType.MGS, true);
                }
            }
        });
    }

    @Override
    public final void onPageSelected(int position) {
        selectedIndex = position;
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i].setImageResource(i == position ? R.drawable.state_ok : R.drawable.state_fail);
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final DeviceType[] getConnectableDevices() {
        return new DeviceType[]{DeviceType.MGS, DeviceType.MGS2};
    }

    /**
     * A gimbal found by the scan is offered on a page of its product: an MGS2 on its own (its
     * variant is picked there), an MGS on the MGS page chosen (the phone gimbal's or the mini
     * gimbal's), else on the phone gimbal's; that page's product is the one its screen opens for.
     */
    @Override
    public final void onDeviceFound(DeviceType device) {
        if (device == DeviceType.MGS2) {
            viewPager.setCurrentItem(1);
        } else if (selectedIndex == 1) {
            viewPager.setCurrentItem(0);
        }
        DeviceModel.productCode = productModels[selectedIndex];
    }

    /**
     * An MGS2 found by the scan waits for its variant: the connect button opens the selection,
     * which then connects the found gimbal.
     */
    @Override
    public final void connectPendingDevice() {
        if (pendingDevice == DeviceType.MGS2) {
            messageHandler.post(new ActionRunnable2(this, 3));
        } else {
            super.connectPendingDevice();
        }
    }

    /**
     * Once the gimbal answers, the chosen product's screen opens.
     */
    @Override
    @EventBusSubscribe(threadMode = ThreadMode.MAIN)
    public void onBleMessageEvent(StatusEvent event) {
        super.onBleMessageEvent(event);
        if (!event.status.equals(ConnectState.ConnectSmoothly)) {
            return;
        }
        if (selectedIndex == 0) {
            CameraVelronorActivity.startFrom(this);
            return;
        }
        Intent intent = new Intent(this, selectedIndex == 1 ? MainVelronorMTActivity.class : MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Selection index 2 is the exercise variant, which MainVelronorMTActivity reads.
        if (selectedIndex == 1 && GimbalSelectionAlertView.selectMTDeviceIndex == 2) {
            intent.putExtra("isExercise", true);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseActivity.resetBleManager();
    }
}
