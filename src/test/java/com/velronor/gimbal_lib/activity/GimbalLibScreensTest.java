package com.velronor.gimbal_lib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.velronor.LinkedMgsScreens;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Velronor gimbal's settings, motor and calibration screens against the stand-in MGS gimbal (plain frames: its
 * answers BB 66, mode, command, values, in the link's data frame), opened as the camera's settings screen opens them:
 * with the relay of the gimbal's bytes on.
 */
@RunWith(RobolectricTestRunner.class)
public class GimbalLibScreensTest extends LinkedMgsScreens {
    @Override
    protected String productCode() {
        return "MGS";
    }

    @Before
    public void relayOn() {
        MyApplication.crashReportEnabled = true;  // what VelronorSettingActivity sets before it opens these screens
    }

    <T extends android.app.Activity> ActivityController<T> next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void settingsAreReadFromTheGimbalThenASliderIsWritten() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        idle(50);
        assertTrue(received(0xBB, 0x66, 0x80, 0x85));
        reply(1, -123, 35, 45, 20);
        reply(2, -123, 40, 50, 10);
        reply(3, -123, 45, 55, 30, 0x16);
        assertEquals(25, settings.followPitchBar.getProgress());
        assertEquals(45, settings.rockerYawBar.getProgress());
        assertTrue(settings.rockerPitchOn);
        waitFor(() -> received(0xBB, 0x66, 0x81, 0x91));
        reply(1, -111, -15, 5);  // trims in tenths of a degree
        assertEquals(25, settings.trimPitchBar.getProgress());
        waitFor(() -> settings.dataReady);
        settings.followPitchBar.setProgress(50);
        settings.onStopTrackingTouch(settings.followPitchBar);
        idle(50);
        assertTrue(received(0x01, 0x30, 60));
        controller.pause().stop().destroy();
    }

    @Test
    public void afterARestoreTheSettingsAreReadAgainAndASliderIsWritten() throws Exception {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        reply(1, -123, 35, 45, 20);
        reply(2, -123, 40, 50, 10);
        reply(3, -123, 45, 55, 30, 0x16);
        waitFor(() -> received(0xBB, 0x66, 0x81, 0x91));
        reply(1, -111, -15, 5);
        waitFor(() -> settings.dataReady);
        // factory restore, which the gimbal confirms; its settings and trims are read again
        settings.findViewById(R.id.btnSettingRestore).performClick();
        settings.yesButton.performClick();
        reply(0, 76);
        gimbal.written.clear();
        reply(1, -123, 30, 40, 15);
        reply(2, -123, 30, 40, 15);
        reply(3, -123, 30, 40, 15, 0x16);
        waitFor(() -> received(0xBB, 0x66, 0x81, 0x91));
        reply(1, -111, 0, 0);
        waitFor(() -> settings.dataReady);
        settings.followPitchBar.setProgress(50);
        settings.onStopTrackingTouch(settings.followPitchBar);
        idle(50);
        assertTrue(received(0x01, 0x30, 60));
        controller.pause().stop().destroy();
    }

    @Test
    public void backAfterARestoreAsksWhetherToSave() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.btnSettingRestore).performClick();
        settings.yesButton.performClick();
        settings.onBackPressed();
        assertTrue(settings.promptDialog.isShowing());  // save or exit
        assertFalse(settings.isFinishing());
        settings.polling = false;
        controller.pause().stop().destroy();
    }

    @Test
    public void motorStrengthIsReadFromTheGimbalThenWritten() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.monitorRow.performClick();
        ActivityController<SettingMotorActivity> controller = next(settings, SettingMotorActivity.class);
        SettingMotorActivity motor = controller.get();
        assertTrue(received(0xBB, 0x66, 0x80, 0x83));
        reply(1, -125, 60, 0);
        reply(2, -125, 50, 0);
        reply(3, -125, 40, 0);
        assertEquals(40, motor.pitchSeekBar.getProgress());
        waitFor(() -> motor.motorDataLoaded);
        motor.pitchSeekBar.setProgress(50);
        motor.onStopTrackingTouch(motor.pitchSeekBar);
        idle(50);
        assertTrue(received(-127, -127, 70, 0));
        controller.pause().stop().destroy();
        settings.polling = false;
    }

    @Test
    public void pitchWeakConvertsFromThePitchLevelNotTheYawLevel() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.monitorRow.performClick();
        ActivityController<SettingMotorActivity> controller = next(settings, SettingMotorActivity.class);
        SettingMotorActivity motor = controller.get();
        reply(1, -125, 60, 0);
        reply(2, -125, 50, 0);
        reply(3, -125, 40, 0);
        motor.yawStrongButton.performClick();
        motor.pitchMiddleButton.performClick();   // pitch 60 at weak becomes 30 at middle
        gimbal.written.clear();
        motor.pitchWeakButton.performClick();     // and 60 again at weak
        idle(50);
        assertTrue(received(131, -127, 60, 0));
        controller.pause().stop().destroy();
        settings.polling = false;
    }

    @Test
    public void calibrationFollowsTheGimbalsPoses() throws Exception {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        CalibrateActivity calib = controller.get();
        assertTrue(received(0xBB, 0x66, 0x01, 0x01, 0x01));
        waitFor(() -> received(0xBB, 0x66, 0x81, 0x40));    // asks for the attitude while not level
        reply(0, 64, 3, 0, -2, -1, 0, 0);                 // held level
        assertTrue(CalibrateActivity.stepDone);
        waitFor(() -> received(0xBB, 0x66, 0x01, 0x41, 0x01)); // asks for the first pose
        reply(0, 65, 0x18, 0xFC, 20, 0, -30, -1);          // x at -1000
        assertEquals(1, CalibrateActivity.stepIndex);
        assertEquals(2, CalibrateActivity.viewPager.getCurrentItem());
        CalibrateActivity.running = false;
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondCalibrationStartsAgainFromTheLevelCheck() throws Exception {
        ActivityController<CalibrateActivity> first = Robolectric.buildActivity(CalibrateActivity.class).setup();
        holdEachPoseUntilTheResultIsAsked();
        reply(0, 2);
        waitFor(() -> CalibrateActivity.finishedDialog.isShowing());
        CalibrateActivity.finishedDialog.findViewById(R.id.btnfinish).performClick();
        first.pause().stop().destroy();

        ActivityController<CalibrateActivity> second = Robolectric.buildActivity(CalibrateActivity.class).setup();
        reply(0, 64, 0, 0, 0, 0, 0, 0);              // held level again
        assertTrue(CalibrateActivity.stepDone);
        assertEquals(1, CalibrateActivity.viewPager.getCurrentItem());  // the first pose's page
        CalibrateActivity.running = false;
        second.pause().stop().destroy();
    }

    @Test
    public void aResultThatComesWhileTheScreenIsPausedDoesNotCrashIt() throws Exception {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        holdEachPoseUntilTheResultIsAsked();
        controller.pause();                          // the user switches away
        reply(0, 2);
        waitFor(() -> CalibrateActivity.pollTimer == null);
        idle(50);
        gimbal.written.clear();
        controller.resume();                         // back on the screen, which starts on the gimbal again
        assertTrue(received(0xBB, 0x66, 0x01, 0x01, 0x01));
        CalibrateActivity.running = false;
        controller.pause().stop().destroy();
    }

    @Test
    public void aCalibrationScreenTurnedThenClosedByTheSystemLeavesNoPollerBehind() throws Exception {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        reply(0, 1);                                 // the gimbal answers the first command: it is asked every 3 s
        Thread.sleep(200);                           // from the poller's next wait on
        controller.recreate();                       // turned: the screen is built again
        waitFor(() -> threadsRunning(CalibrateActivity.CalibrationPoller.class) == 1);
        controller.pause().stop().destroy();         // closed by the system, not by its exit button
        waitFor(() -> threadsRunning(CalibrateActivity.CalibrationPoller.class) == 0);
        CalibrateActivity.sleeping = false;
    }

    @Test
    public void aGimbalThatSavesAtOnceIsAskedToSaveOnce() throws Exception {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        holdEachPoseUntilTheResultIsAsked();
        reply(0, 2);
        waitFor(() -> CalibrateActivity.finishedDialog.isShowing());
        byte[] save = {(byte) 0xBB, 0x66, (byte) 0x81, (byte) 0xF3};
        assertEquals(1, gimbal.written.stream().filter(w -> Arrays.equals(w, save)).count());
        CalibrateActivity.running = false;
        controller.pause().stop().destroy();
    }

    @Test
    public void aScreenPausedAndResumedShowsOneDotPerPage() {
        ActivityController<CalibrateActivity> controller = Robolectric.buildActivity(CalibrateActivity.class).setup();
        controller.pause().resume();                 // the user switches away and back
        CalibrateActivity calib = controller.get();
        assertEquals(calib.indicatorImages.length, ((ViewGroup) calib.findViewById(R.id.viewGroup)).getChildCount());
        CalibrateActivity.running = false;
        controller.pause().stop().destroy();
    }

    /** The gimbal held level, then in the six poses, and the calibration saved; returns once the screen asks for the result. */
    private void holdEachPoseUntilTheResultIsAsked() throws Exception {
        reply(0, 64, 0, 0, 0, 0, 0, 0);              // held level
        reply(0, 65, 0x18, 0xFC, 0, 0, 0, 0);        // then the six poses: x at -1000, +1000
        reply(0, 65, 0xE8, 0x03, 0, 0, 0, 0);
        reply(0, 65, 0, 0, 0x18, 0xFC, 0, 0);        // y
        reply(0, 65, 0, 0, 0xE8, 0x03, 0, 0);
        reply(0, 65, 0, 0, 0, 0, 0x18, 0xFC);        // z
        reply(0, 65, 0, 0, 0, 0, 0xE8, 0x03);
        waitFor(() -> received(0xBB, 0x66, 0x81, 0xF3)); // save
        reply(0, -13);
        waitFor(() -> received(0xBB, 0x66, 0x80, 0x02)); // result
    }
}
