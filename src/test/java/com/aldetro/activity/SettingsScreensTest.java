package com.aldetro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.host.StandInMediaStore;
import app.media.AppPreferences;
import app.media.FolderPickerDialog;
import app.media.PrefsHelper;

/** The camera and app settings screens: what the user switches is kept, and leaving hands the caller its result. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    // the app's preferences helper keeps the store of the first test in this JVM: leave auto-connect as found
    @After
    public void autoConnectBackOn() {
        AppPreferences.setAutoConnectBle(MyApplication.instance, true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the row of a list dialog whose text is this
    static void pick(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(text)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void setting2KeepsItsSwitchAndHandsBackTheChosenFolder() {
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Gimbal").mkdirs();
        Setting2Activity screen = Robolectric.buildActivity(Setting2Activity.class).setup().get();
        screen.autoConnectBleSwitch.performClick();
        assertFalse(AppPreferences.isAutoConnectBleEnabled(screen));

        // the save location row opens the folder picker; OK on a folder in DCIM keeps its name
        screen.saveLocationLayout.performClick();
        idle();
        FolderPickerDialog picker = (FolderPickerDialog) screen.getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT");
        pick(picker.listView, "Gimbal/");
        picker.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Gimbal", screen.saveLocationText.getText().toString());
        assertEquals("Gimbal", PrefsHelper.preferences.getString("preference_save_location", null));

        screen.aboutLayout.performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Gimbal", shadowOf(screen).getResultIntent().getStringExtra("saveLocation"));
    }

    // taps the row that shows this word
    static void tapRow(View view, String word) {
        View row = find(view, word);
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
    }

    static View find(View view, String word) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(word)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), word);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void setting2MenuRowsSayWhatTheyOpen() {
        Setting2Activity screen = Robolectric.buildActivity(Setting2Activity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        tapRow(root, "About us");
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tapRow(root, "Video instructions");
        assertEquals(InstructionsVideoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        tapRow(root, "Privacy Policy");
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraSettingKeepsTheAngleLineAndReturnsTheCropGuide() {
        CameraSettingActivity screen = Robolectric.buildActivity(CameraSettingActivity.class).setup().get();
        screen.angleLineSwitch.performClick();
        assertTrue(PrefsHelper.preferences.getBoolean("preference_show_angle_line", false));

        screen.cropGuideLayout.performClick();
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        String third = screen.getResources().getStringArray(R.array.preference_crop_guide_entries)[2];
        pick(choices.getListView(), third);
        assertEquals(third, screen.cropGuideSpinner.getText().toString());

        screen.onBackPressed();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("crop_guide_1.333", result.getStringExtra("crop_guide"));
        assertFalse(result.getBooleanExtra("live_state", true));
    }

    @Test
    public void watermarkKeepsTheStampItsTextAndItsImage() throws Exception {
        StandInMediaStore store = StandInMediaStore.install();
        File image = store.addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Logos"),
                "logo.png", 1765800000L);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WatermarkSettingActivity screen = Robolectric.buildActivity(WatermarkSettingActivity.class).setup().get();
        screen.stampCheckBox.performClick();
        assertTrue(PrefsHelper.preferences.getBoolean("preference_stamp_state", false));

        // the text row asks for the text; OK keeps and shows it
        screen.findViewById(R.id.ll_stamp_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = (EditText) ((FrameLayout) ask.findViewById(android.R.id.custom)).getChildAt(0);
        text.setText("Velronor");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Velronor", screen.textStampView.getText().toString());
        assertEquals("Velronor", PreferenceManager.getDefaultSharedPreferences(screen).getString("preference_textstamp", null));

        // the image row picks a photo from the gallery; the chosen one is kept and shown
        screen.findViewById(R.id.ll_stamp_image).performClick();
        Intent pickIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));
        assertEquals(image.getPath(), PrefsHelper.preferences.getString("preference_imagestamp", null));
        assertNotNull(screen.watermarkImageView.getDrawable());
    }
}
