package com.velronor.miniGimbal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;
import com.velronor.LinkedMgsScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.media.DeviceModel;

/**
 * The mini gimbal's screens against the stand-in gimbal, for a model whose frames go plain (BB 66, lead, type, values;
 * the PRO2/PRO3/PRO4 cipher stays closed): the home's menu, control, settings, motor, calibration and info screens,
 * and the settings' scene presets.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniGimbalScreensTest extends LinkedMgsScreens {
    @Override
    protected String productCode() {
        return "DGS";
    }

    // a screen as the home's menu opens it (calibration after the home's prompt)
    <T extends Activity> ActivityController<T> fromMenu(int position, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.modeGrid.performItemClick(null, position, position);
        if (position == 1) home.yesButton.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void homeMenuOpensControlCalibrationSettingsAndMore() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        assertEquals(R.drawable.dgs, shadowOf(home.productImage.getDrawable()).getCreatedFromResId());
        home.modeGrid.performItemClick(null, 0, 0);
        assertEquals(ControlActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.modeGrid.performItemClick(null, 2, 2);
        assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.modeGrid.performItemClick(null, 3, 3);
        assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // calibration asks first
        home.modeGrid.performItemClick(null, 1, 1);
        assertTrue(home.exitDialog.isShowing());
        home.yesButton.performClick();
        assertEquals(CalibAttActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void controlSendsButtonsAndJoystickAndShowsTheAttitude() throws Exception {
        ActivityController<ControlActivity> controller = fromMenu(0, ControlActivity.class);
        ControlActivity control = controller.get();
        control.allLockButton.performClick();
        idle(50);
        assertTrue(received(0xBB, 0x66, 0x00, 0x20, 0x81));

        // the joystick pushed up and to the side: its position goes out every 50 ms while held
        control.rockerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        control.rockerView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, -200, 0));
        waitFor(() -> {
            boolean moved = false;
            for (byte[] w : gimbal.written) moved |= w.length == 6 && w[3] == 100 && (w[4] != 0 || w[5] != 0);
            return moved;
        });
        control.rockerView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300, -200, 0));
        idle(50);
        assertTrue(received(0xBB, 0x66, 0x80, 100, 0, 0));

        // the gimbal's attitude (pitch 10, roll 0, yaw -45 degrees, mode 1, battery 90) is shown
        int pitch = 10 * 182, yaw = (360 - 45) * 182;
        reply(0, -124, pitch & 0xff, pitch >> 8, 0, 0, yaw & 0xff, yaw >> 8, 1, 90);
        assertTrue(control.pitchText.getText().toString().startsWith("10.0"));
        assertTrue(control.yawText.getText().toString().startsWith("-45.0"));
        control.onBackPressed();
        controller.pause().stop().destroy();
    }

    @Test
    public void controlOpenedAgainListsEachTimeOptionOnce() {
        ActivityController<ControlActivity> first = fromMenu(0, ControlActivity.class);
        first.get().onBackPressed();
        first.pause().stop().destroy();
        ActivityController<ControlActivity> controller = fromMenu(0, ControlActivity.class);
        ControlActivity control = controller.get();
        assertEquals(control.timeOptions.length, ControlActivity.timePager.getAdapter().getCount());
        control.onBackPressed();
        controller.pause().stop().destroy();
    }

    @Test
    public void controlStoppedAndResumedKeepsOneJoystickPollerAndHeartbeat() throws Exception {
        ActivityController<ControlActivity> controller = fromMenu(0, ControlActivity.class);
        for (int i = 0; i < 3; i++) controller.pause().stop().restart().resume();
        waitFor(() -> threadsRunning(ControlActivity.SensorPollTask.class, ControlActivity.HeartbeatTask.class) == 2);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
    }

    @Test
    public void settingsAreReadFromTheGimbalAndTheJoystickDirectionWritten() {
        ActivityController<SettingActivity> controller = fromMenu(2, SettingActivity.class);
        assertTrue(received(0xBB, 0x66, 0x80, 0x85));
        // follow, joystick and dead zone of each axis; yaw's reply also holds the joystick direction (22: pitch on)
        reply(1, -123, 50, 40, 25);
        reply(2, -123, 60, 30, 15);
        reply(3, -123, 70, 20, 5, 22);
        assertEquals(40, SettingActivity.followPitchSeek.getProgress());
        assertEquals(20, SettingActivity.rockerRollSeek.getProgress());
        assertEquals(5, SettingActivity.deadYawSeek.getProgress());
        assertTrue(SettingActivity.rockerPitchOn);
        // turning the yaw joystick on as well writes the combined direction (38)
        SettingActivity.rockerYawButton.performClick();
        idle(50);
        assertTrue(received(0xBB, 0x66, 0x80, 0x45, 38));
        controller.pause().stop().destroy();
    }

    @Test
    public void motorStrengthIsReadFromTheGimbalThenWritten() throws Exception {
        SettingActivity settings = fromMenu(2, SettingActivity.class).get();
        SettingActivity.monitorRow.performClick();
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<SettingMotorActivity> controller = Robolectric.buildActivity(SettingMotorActivity.class, intent).setup();
        SettingMotorActivity motor = controller.get();
        assertTrue(received(0xBB, 0x66, 0x80, 0x83));
        reply(1, -125, 60, 0);
        reply(2, -125, 50, 0);
        reply(3, -125, 40, 0);
        assertEquals(40, SettingMotorActivity.pitchSeekBar.getProgress());
        waitFor(() -> SettingMotorActivity.allDataRead);  // the read poller's next tick sees all three axes
        SettingMotorActivity.pitchSeekBar.setProgress(50);
        motor.onStopTrackingTouch(SettingMotorActivity.pitchSeekBar);
        idle(50);
        assertTrue(received(0xBB, 0x66, 0x81, 0x81, 70, 0));
        // the gimbal's acknowledgement; leaving hands the change back to the settings screen
        reply(1, -127);
        motor.onBackPressed();
        assertTrue(shadowOf(motor).getResultIntent().getBooleanExtra("change", false));
        controller.pause().stop().destroy();
        SettingActivity.settingsLoading = false;
    }

    @Test
    public void calibrationStartsOnTheGimbalAndFollowsItsPoses() {
        ActivityController<CalibAttActivity> controller = fromMenu(1, CalibAttActivity.class);
        CalibAttActivity calib = controller.get();
        assertTrue(received(0xBB, 0x66, 0x01, 0x01, 0x01));
        reply(0, 1);                      // the gimbal took the request
        reply(0, 64, 2, 0, -3, -1, 0, 0); // held level
        assertTrue(calib.levelDone);
        reply(0, 65, 0x18, 0xFC, 50, 0, 0, 0);  // first pose: -1000 on x, the others near zero
        assertEquals(1, calib.calibStep);
        assertEquals(1, calib.viewPager.getCurrentItem());
        calib.onBackPressed();
        calib.yesButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(calib).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void moreShowsTheModelsVersionRowWhichOpensTheUpgrade() {
        DeviceModel.productCode = "PRO2";
        MoreActivity more = fromMenu(3, MoreActivity.class).get();
        assertEquals(R.drawable.hgs, shadowOf(more.productImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, more.deviceVersionText.getVisibility());
        assertEquals(R.drawable.ble_connect, shadowOf(more.stateImage.getDrawable()).getCreatedFromResId());
        more.deviceVersionText.performClick();
        Intent upgrade = shadowOf(more).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(1, upgrade.getIntExtra("type", 0));
        more.findViewById(R.id.tv_contact_us).performClick();
        assertEquals("com.aldetro.activity.ContactUsActivity", shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    // a PRO4's version row on the More screen, tapped: the upgrade screen it opens
    ActivityController<UpgradeActivity> upgradeFrom(int row) {
        DeviceModel.productCode = "PRO4";
        MoreActivity more = fromMenu(3, MoreActivity.class).get();
        more.findViewById(row).performClick();
        return Robolectric.buildActivity(UpgradeActivity.class, shadowOf(more).getNextStartedActivity()).setup();
    }

    @Test
    public void bleVersionRowOpensTheBleUpgradeUnderItsTitle() {
        ActivityController<UpgradeActivity> controller = upgradeFrom(R.id.ble_version);
        UpgradeActivity upgrade = controller.get();
        assertEquals(upgrade.getString(R.string.ble_info), ((TextView) upgrade.findViewById(R.id.bar_text)).getText().toString());
        assertEquals(View.VISIBLE, upgrade.findViewById(R.id.rl_img_version_ble).getVisibility());
        idle(300);  // the OTA link it builds 200 ms in, which the gimbal's power-off releases
        controller.pause().stop().destroy();
    }

    @Test
    public void versionRowReadsTheImagesVersionAndStartsTheUpgradeWithIt() throws Exception {
        UpgradeActivity.responseBuffer = null;  // static: an earlier test may have read an image
        ActivityController<UpgradeActivity> controller = upgradeFrom(R.id.device2_version);
        UpgradeActivity upgrade = controller.get();
        waitFor(() -> UpgradeActivity.responseBuffer != null);
        upgrade.gimbalUpdateButton.performClick();
        UpgradeActivity.warningDialog.findViewById(R.id.btnSure).performClick();
        // 80 E0 93, the image's version (its trailer's 20 21 11 01), the block counts of its three sections
        waitFor(() -> received(0x80, 0xE0, 0x93, 0x20, 0x21, 0x11, 0x01, 3, 1, 1));
        controller.pause().stop().destroy();
    }

    // the scene screen, opened by its intent: nothing in the app starts it
    SettingSceneActivity openScenes() {
        return Robolectric.buildActivity(SettingSceneActivity.class).setup().get();
    }

    // a tap on the row slides it open, then one of its buttons
    void press(SettingSceneActivity scene, int row, int button) {
        scene.listView.performItemClick(scene.listView.getChildAt(row), row, row);
        scene.listView.getChildAt(row).findViewById(button).performClick();
    }

    // the scene screen's answer, handed to the settings screen as Android hands a result back
    void handBack(SettingActivity settings, SettingSceneActivity scene) {
        settings.onActivityResult(0, shadowOf(scene).getResultCode(), shadowOf(scene).getResultIntent());
    }

    @Test
    public void scenePresetIsSavedListedUsedEditedAndDeleted() {
        ActivityController<SettingActivity> controller = fromMenu(2, SettingActivity.class);
        SettingActivity settings = controller.get();
        // Sure on the scene screen (only Common listed), then a change the gimbal acknowledges: leaving asks the
        // preset's name
        SettingSceneActivity scene = openScenes();
        assertEquals(1, scene.listView.getCount());
        scene.findViewById(R.id.action).performClick();
        handBack(settings, scene);
        reply(1, -128);
        settings.onBackPressed();
        assertTrue(SettingActivity.sceneDialog.isShowing());
        settings.sceneEditor.setText("Walk");
        SettingActivity.sceneDialog.findViewById(R.id.btnSave).performClick();

        // listed after Common; using it applies the gimbal's last report (yaw's), and writes its joystick direction
        scene = openScenes();
        assertEquals("Walk", ((TextView) scene.listView.getChildAt(1).findViewById(R.id.text_data)).getText().toString());
        reply(1, -123, 50, 40, 25);
        reply(2, -123, 60, 30, 15);
        reply(3, -123, 70, 20, 5, 22);
        gimbal.written.clear();
        press(scene, 1, R.id.use);
        assertEquals(3, shadowOf(scene).getResultCode());
        assertEquals("Walk", shadowOf(scene).getResultIntent().getStringExtra("mode"));
        handBack(settings, scene);
        idle(50);
        assertEquals(60, SettingActivity.followYawSeek.getProgress());
        assertTrue(received(0xBB, 0x66, 0x80, 0x45, 22));

        // edit hands it back to the settings screen; delete leaves Common alone
        scene = openScenes();
        press(scene, 1, R.id.editor);
        assertEquals(4, shadowOf(scene).getResultCode());
        assertEquals("Walk", shadowOf(scene).getResultIntent().getStringExtra("mode"));
        scene = openScenes();
        press(scene, 1, R.id.delete);
        assertEquals(1, scene.listView.getCount());
        assertEquals(1, openScenes().listView.getCount());
        controller.pause().stop().destroy();
    }
}
