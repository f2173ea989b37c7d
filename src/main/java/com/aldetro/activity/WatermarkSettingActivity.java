/*
 * Lets the user switch photo stamps on or off, edit the text stamp and pick an image for the image
 * stamp, saving each choice at once. onCreate reads every setting back into the checkboxes, text
 * view and image view, and onClick writes them. Settings go to two stores: the default
 * SharedPreferences for the text stamp and its switch, and PrefsHelper's static preferences and
 * editor for the other switches and the image path. Picking an image starts the gallery with
 * request code 100, and onActivityResult resolves the chosen file path, saves it and reloads the
 * preview.
 */
package com.aldetro.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.bar.TitleBar;
import com.aldetro.photo.base.BaseActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.IOException;

import app.media.DeferredAction;
import app.media.MultiTargetHandler;
import app.media.DeviceProtocol;
import app.media.PrefsHelper;

public class WatermarkSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * File path of the image stamp. It is loaded from preference_imagestamp in onCreate and
     * replaced after a pick; an empty value means no image.
     */
    public String imagePath;
    public CheckBox stampCheckBox;
    public TextView textStampView;
    public TitleBar titleBar;
    public ImageView watermarkImageView;
    public CheckBox stampTextCheckBox;
    public CheckBox stampImageCheckBox;

    /**
     * Decodes the file at imagePath through MediaStore and shows it in the preview. A null or
     * empty path returns with the preview unchanged, and an IOException is logged and leaves the
     * preview as it was.
     */
    public final void loadWatermarkImage() {
        if (imagePath == null ||  imagePath.length() == 0)
            return;
        
        Uri uri = Uri.fromFile(new File(imagePath));
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            watermarkImageView.setImageBitmap(bitmap);
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Opens an edit dialog filled with the saved preference_textstamp value, or empty if none is
     * saved. OK stores the edited text with apply() and copies it into textStampView; Cancel keeps
     * the old value. The view argument is not read, so onClick passes null.
     */
    public void clickedTextStamp(View view) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preference_textstamp);
        EditText editText = new EditText(this);
        editText.setText(prefs.getString("preference_textstamp", ""));
        builder.setView(editText);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String text = editText.getText().toString();
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString("preference_textstamp", text);
                edit.apply();
                textStampView.setText(text);
            }
        });

        builder.setNegativeButton(android.R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        // The dialog is not shown directly here: it goes with the value 20 to a DeferredAction
        // that a new Handler runs 20 ms later.
        alertDialog.setOnDismissListener(new WatermarkSettingActivity$DismissListener());
        (new Handler()).postDelayed(new DeferredAction(alertDialog, 20), 20L);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode != RESULT_OK)
            return;

        // Request code 100 matches the gallery pick started from the ll_stamp_image row.
        if (requestCode == 100 && data != null) {
            // data是返回的intent，getData为图片的uri
            Uri image_data = data.getData();
            // 将uri转化为绝对路径
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            // The picked URI is resolved to a file path through its DATA column. A null cursor, an
            // empty result, a missing column or a null path each return without saving anything,
            // and the finally block closes the cursor on every path.
            Cursor cursor = getContentResolver().query(image_data, projection, null, null, null);
            if (cursor == null)
                return;
            String path = null;
            try {
                int columnIndex = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            if (path == null)
                return;

            // The file is decoded only to measure it; if it cannot be decoded, nothing is saved.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null)
                return;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            // 36 * 1024 = 36864 pixels, the same as 192 * 192. A 200 x 200 image (40000) shows the
            // tip; a 192 x 192 image (36864) does not. The tip is only a warning, and the path is
            // saved either way.
            if (width * height > 36 * 1024) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.text_watermark_img_tip)).append(" 192*192");
                Context applicationContext = getApplicationContext();
                String message = stringBuilder.toString();
                // One shared toast, so a new message replaces the shown one
                synchronized (DeviceProtocol.class) {
                    // The toast is made on first use with the application context and empty text;
                    // after that, only its text is replaced before each show.
                    if (DeviceProtocol.toast == null) {
                        DeviceProtocol.toast = Toast.makeText(applicationContext, "", Toast.LENGTH_LONG);
                    }
                    DeviceProtocol.toast.setText(message);
                    DeviceProtocol.toast.show();
                }
            }

            // The path is stored through PrefsHelper after getInstance with the application
            // context, the same way onCreate reads it back.
            PrefsHelper.getInstance(getApplicationContext());
            PrefsHelper.putString("preference_imagestamp", path);

            // imagePath is updated before loadWatermarkImage runs, because that method reads the
            // field and takes no path argument.
            imagePath = path;

            loadWatermarkImage();
        }
    }

    @Override
    public void onClick(View view) {
        // Each checkbox case saves the new checked state at once; ll_stamp_text opens the text
        // dialog and ll_stamp_image starts the gallery pick.
        switch (view.getId()) {
            case R.id.ll_stamp_text:
                clickedTextStamp(null);
                break;
            case R.id.cb_stamp:
                // Stored as a boolean through PrefsHelper with commit(), which writes
                // synchronously, as the cb_stamp_image case also does.
                boolean checkedStamp = stampCheckBox.isChecked();
                PrefsHelper.getInstance(getApplicationContext());
                PrefsHelper.editor.putBoolean("preference_stamp_state", checkedStamp);
                PrefsHelper.editor.commit();
                break;
            case R.id.cb_stamp_text: {
                boolean stampState = stampTextCheckBox.isChecked();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // This switch is stored as a string in the default SharedPreferences; onCreate
                // treats any value other than preference_stamp_yes, or no value, as off.
                editor.putString("preference_stamp", stampState ? "preference_stamp_yes" : "preference_stamp_no");
                editor.apply();
                break;
            }
            case R.id.cb_stamp_image:
                boolean stampImageState = stampImageCheckBox.isChecked();
                PrefsHelper.getInstance(getApplicationContext());
                PrefsHelper.editor.putBoolean("preference_stampimage", stampImageState);
                PrefsHelper.editor.commit();
                break;
            case R.id.ll_stamp_image: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 100 is the value onActivityResult checks for.
                startActivityForResult(intent, 100);
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useImmersionBar = false;
        useStatusBarHelper = true;
        hideNavigationBar = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watermark_setting);
        // Views are looked up and their listeners set before the saved state is read, because the
        // state is written straight into these views.
        titleBar = findViewById(R.id.toolBar);
        stampCheckBox = findViewById(R.id.cb_stamp);
        stampCheckBox.setOnClickListener(this);
        stampTextCheckBox = findViewById(R.id.cb_stamp_text);
        stampTextCheckBox.setOnClickListener(this);
        stampImageCheckBox = findViewById(R.id.cb_stamp_image);
        stampImageCheckBox.setOnClickListener(this);

        LinearLayout ll_stamp_text = findViewById(R.id.ll_stamp_text);
        ll_stamp_text.setOnClickListener(this);
        LinearLayout ll_stamp_image = findViewById(R.id.ll_stamp_image);
        ll_stamp_image.setOnClickListener(this);
        textStampView = findViewById(R.id.tv_textstamp);

        LinearLayout ll_stamp_fontsize = findViewById(R.id.ll_stamp_fontsize);
        ll_stamp_fontsize.setOnClickListener(this);
        LinearLayout ll_stamp_font_color = findViewById(R.id.ll_stamp_font_color);
        ll_stamp_font_color.setOnClickListener(this);
        LinearLayout ll_stamp_style = findViewById(R.id.ll_stamp_style);
        ll_stamp_style.setOnClickListener(this);

        watermarkImageView = findViewById(R.id.iv_watermark);

        titleBar.setOnTitleBarListener(new MultiTargetHandler(this, 11));

        // Each use of PrefsHelper's static preferences comes after getInstance with the
        // application context. Missing keys leave the checkboxes unchecked.
        PrefsHelper.getInstance(getApplicationContext());
        boolean stampState = PrefsHelper.preferences.getBoolean("preference_stamp_state", false);
        stampCheckBox.setChecked(stampState);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // The text stamp switch counts as on only when the stored string is exactly
        // preference_stamp_yes; the default preference_stamp_no leaves it off.
        boolean stampText = sharedPreferences.getString(
                "preference_stamp", "preference_stamp_no").equals("preference_stamp_yes");
        stampTextCheckBox.setChecked(stampText);

        String textStampText = sharedPreferences.getString("preference_textstamp", "");
        textStampView.setText(textStampText);

        PrefsHelper.getInstance(getApplicationContext());
        boolean stampImage = PrefsHelper.preferences.getBoolean("preference_stampimage", false);
        stampImageCheckBox.setChecked(stampImage);

        PrefsHelper.getInstance(getApplicationContext());
        // An empty default path makes loadWatermarkImage return without touching the preview.
        imagePath = PrefsHelper.preferences.getString("preference_imagestamp", "");
        loadWatermarkImage();
    }

    public static final int defaultValue;

    static {
        defaultValue = 0;
    }
}
