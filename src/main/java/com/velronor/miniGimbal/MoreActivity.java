/*
 * Menu screen with the about-us, contact-us and version entries, and a product picture picked by
 * DeviceModel's product code. The product code also chooses which firmware-version rows are made
 * visible: the device version for PRO2 and PRO3, and the second device version plus the BLE
 * version for PRO4. Each version text opens an upgrade flow through its own listener. Back
 * navigation brings MainActivity to the front before closing this screen, and the connection icon
 * is redrawn from AppConfig's scanFlag on every resume.
 */
package com.velronor.miniGimbal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velronor.VelronorBaseActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import app.media.AboutUsClickListener;
import app.media.AppIdProvider;
import app.media.AppConfig;
import app.media.BleUuids;
import app.media.ButtonClickListener;
import app.media.DeviceModel;
import app.media.MainNavigationListener;
import app.media.OpenUpgradeClickListener;
import app.media.UpgradeClickListener4;
import app.media.UpgradeClickListener6;

public class MoreActivity extends VelronorBaseActivity implements BleUuids {
    public static final int DEFAULT_MODE = 0;


    public ImageView stateImage;

    public ImageView productImage;

    public TextView aboutUsText;

    public TextView device2VersionText;
    public TextView bleVersionText;

    public TextView deviceVersionText;

    public View device2VersionView;
    public View deviceVersionView;
    public View bleVersionView;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more);


        stateImage = (ImageView) findViewById(R.id.imgState);
        aboutUsText = (TextView) findViewById(R.id.about_us);

        deviceVersionView = findViewById(R.id.view_device_version);

        device2VersionView = findViewById(R.id.view_device2_version);

        bleVersionView = findViewById(R.id.view_ble_version);

        device2VersionText = (TextView) findViewById(R.id.device2_version);

        bleVersionText = (TextView) findViewById(R.id.ble_version);

        // For the iGimbalStudio package the about-us entry is hidden; its click listener is still
        // attached below.
        if (MyApplication.instance.getPackageName().equals("com.aldetro.photo.iGimbalStudio")) {
            aboutUsText.setVisibility(View.GONE);
        }

        View imgLogo = findViewById(R.id.imgLogo);
        imgLogo.setOnClickListener(new MainNavigationListener(this));


        aboutUsText.setOnClickListener(new AboutUsClickListener(this));


        deviceVersionText = (TextView) findViewById(R.id.device_version);

        // Each of the three version texts gets a different listener, so the row the user taps
        // picks which upgrade path opens.
        deviceVersionText.setOnClickListener(new UpgradeClickListener4(this));

        device2VersionText.setOnClickListener(new OpenUpgradeClickListener(this));

        bleVersionText.setOnClickListener(new UpgradeClickListener6(this));

        stateImage = (ImageView) findViewById(R.id.imgState);
        aboutUsText = (TextView)findViewById(R.id.about_us);

        TextView contactUsText = (TextView) findViewById(R.id.tv_contact_us);
        // The fixed argument 14 is passed as-is to ButtonClickListener.
        contactUsText.setOnClickListener(new ButtonClickListener(this, 14));

        ((TextView) findViewById(R.id.tv_current_version)).setText(getString(R.string.menu_current_version, AppIdProvider.getVersionName(getApplicationContext())));

        productImage = (ImageView) findViewById(R.id.productView);

        // With no product code, onCreate returns after every listener is attached. No product
        // image is set, and no version row is made visible by this code.
        if (DeviceModel.getProductCode() == null) {
            return;
        }
        // Only the listed codes change visibility; any other code, such as HG5, DGS or XG1, leaves
        // all the version rows as the layout defines them.
        if (DeviceModel.getProductCode().equals("PRO2")) {
            productImage.setImageResource(R.drawable.hgs);
            deviceVersionText.setVisibility(View.VISIBLE);
            deviceVersionView.setVisibility(View.VISIBLE);
        } else if (DeviceModel.getProductCode().equals("PRO3")) {
            productImage.setImageResource(R.drawable.pro3);
            deviceVersionText.setVisibility(View.VISIBLE);
            deviceVersionView.setVisibility(View.VISIBLE);
        } else if (DeviceModel.getProductCode().equals("PRO4")) {
            productImage.setImageResource(R.drawable.pro4);
            device2VersionText.setVisibility(View.VISIBLE);
            device2VersionView.setVisibility(View.VISIBLE);

            bleVersionText.setVisibility(View.VISIBLE);
            bleVersionView.setVisibility(View.VISIBLE);
        } else if (DeviceModel.getProductCode().equals("HG5")) {
            productImage.setImageResource(R.mipmap.isteady_mobile_new);
        } else if (DeviceModel.getProductCode().equals("DGS")) {
            productImage.setImageResource(R.drawable.dgs);
        } else if (DeviceModel.getProductCode().equals("XG1")) {
            productImage.setImageResource(R.drawable.xg1);
        }

    }

    @Override
    public void onBackPressed() {
        // REORDER_TO_FRONT reuses the existing MainActivity rather than starting a second one, and
        // super.onBackPressed then finishes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SysApplication.getInstance();
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshConnectionState();
    }

    /**
     * Unlike MainActivity, this only redraws the icon and never finishes the screen.
     */
    @Override
    public void refreshConnectionState() {
        stateImage.setImageResource(AppConfig.getInstance().scanFlag ?
                R.drawable.ble_connect : R.drawable.ble_noconnect);
    }

}
