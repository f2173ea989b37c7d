/*
 * Shows the finished long-exposure image and lets the user save it as a JPEG or leave. The bitmap
 * arrives through the static CameraPreview.mResultBitmap, which onCreate takes and then clears, so
 * this screen becomes its only holder. onDestroy recycles it. Saving writes into
 * CameraState.outputPath and creates the folder first if needed.
 */
package com.aldetro.photo.LongExposureCamera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.aldetro.photo.velronorGimbal.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.media.CameraState;

public class PreviewActivity extends Activity {
    public Button cancelButton;
    public Bitmap resultBitmap;
    public ImageView previewImage;

    @SuppressLint("SimpleDateFormat")
    public void onButtonSaveClick(View view) {
        try {
            // If the folder is missing and cannot be created, a toast is shown and nothing is
            // written.
            File file = new File(CameraState.outputPath);
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    Toast.makeText(this, "创建文件夹失败", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // The name is the local time to the second. Two saves in the same second open the same
            // file, and the second one replaces the first.
            File photoFile = new File(CameraState.outputPath, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + ".jpg");
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(photoFile));
            try {
                Toast makeText;
                // Quality 100. The stream is flushed only on success but closed in every case, an
                // exception too. Any exception is only logged, and the screen stays open.
                if (resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                    bufferedOutputStream.flush();
                    makeText = Toast.makeText(this, "保存到 " + photoFile.getPath(), Toast.LENGTH_SHORT);
                } else {
                    makeText = Toast.makeText(this, "保存失败" + photoFile.getPath(), Toast.LENGTH_SHORT);
                }
                makeText.show();
            } finally {
                bufferedOutputStream.close();
            }
            // Runs after a failed compress as well as a successful one, so the screen closes in
            // both cases.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.long_exposure_preview_activity);
        previewImage = (ImageView) findViewById(R.id.result_preview);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        Button saveButton = (Button) findViewById(R.id.save_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        resultBitmap = CameraPreview.mResultBitmap;
        // Clearing the static reference makes this activity the one that recycles the bitmap.
        CameraPreview.mResultBitmap = null;
        previewImage.setImageBitmap(resultBitmap);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // resultBitmap is null when CameraPreview held no result at creation.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        resultBitmap = null;
    }
}
