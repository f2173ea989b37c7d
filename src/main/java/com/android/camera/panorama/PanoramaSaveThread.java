/*
 * Saves a panorama in the background: it builds the mosaic result under the activity's wake lock,
 * then either sends a failure code to the activity's handler or re-encodes the JPEG bytes into a
 * timestamped file in a folder chosen by shared preferences, tags its EXIF orientation, has it
 * scanned and sends a saved message. All UI signalling goes through handler messages.
 */
package com.android.camera.panorama;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.media.BitmapUtils2;
import app.media.CommonHelpers;
import app.media.ConfigurableHelper;
import app.media.ImageUtils2;
import app.media.MediaProcessor;

public final class PanoramaSaveThread extends Thread {

    public final PanoramaActivity activity;

    @Override
    public final void run() {
        PanoramaActivity.MosaicResult result = null;
        PanoramaActivity activity = this.activity;
        // The finally block releases the wake lock even if buildResult throws.
        activity.wakeLock.acquire();
        try {
          result = activity.buildResult(true);
        } finally {
          activity.wakeLock.release();
        }
        File pictureFile = null;
        // A null result and a result whose valid flag is false each send a different empty message
        // code and skip saving.
        if (result == null) {
            // mosaic build failed
            activity.handler.sendEmptyMessage(4);
        } else if (!result.valid) {
            // not enough frames
            activity.handler.sendEmptyMessage(3);
        } else {
            // retrieve jpeg data.
            final int compensateOrientation = (activity.startRotation + activity.cameraOrientation) % 360;
            byte[] jpegData = result.jpegData;
            if (jpegData != null) {
                // Takes the last '/'-separated segment of the panorama path and removes every
                // '.jpg' in it, e.g. a path ending in pano.jpg gives pano.
                String panoImageName = PanoramaActivity.panoramaImageFile.getPath().split("/")[PanoramaActivity.panoramaImageFile.getPath().split("/").length - 1].replace(".jpg", "");
                PanoramaActivity.panoramaImageFile.getPath();
                
                final Date currentDate = new Date();
                final DateFormat outputFormat;
                // With the preference set to zulu the timestamp is in UTC and ends with Z; any
                // other value uses the default time zone.
                final boolean isZuluTime = PreferenceManager.getDefaultSharedPreferences(activity
                        .getApplicationContext()).getString("preference_save_zulu_time", "local")
                        .equals("zulu");
                if (isZuluTime) {
                    outputFormat = new SimpleDateFormat("yyyyMMdd_HHmmss'Z'", Locale.US);
                    outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                } else {
                    outputFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                }
                String timeFormat = outputFormat.format(currentDate);
                final String filename = MediaProcessor.joinThree("IMG_", timeFormat, ".jpg");

                final String saveLocation = PreferenceManager.getDefaultSharedPreferences(activity
                        .getApplicationContext()).getString("preference_save_location", "NvCamera");
                // A location ending in '/' goes through trimEnds; the length check keeps an empty
                // location as is.
                String path = saveLocation.length() > 0
                        && saveLocation.lastIndexOf('/') == saveLocation.length() - 1 ? ConfigurableHelper
                        .trimEnds(1, 0, saveLocation) : saveLocation;
                File baseFolder;
                // A path starting with '/' is an absolute folder; otherwise it is resolved under
                // the public external storage directory of directoryType.
                if (path.startsWith("/")) {
                    baseFolder = new File(path);
                } else {
                    baseFolder = new File(Environment
                            .getExternalStoragePublicDirectory(PanoramaActivity.directoryType), path);
                }
                File videoFile = new File(CommonHelpers.appendAll(new StringBuilder()
                        .append(baseFolder.getPath()), File.separator, filename));
                
                Bitmap bitmap = null;
                // When decode returns null nothing is written, yet pictureFile is still set, so
                // the path is scanned and the saved message is sent.
                bitmap = BitmapUtils2.decode(jpegData);
                if (bitmap != null) ImageUtils2.saveBitmapAsJpeg(bitmap, videoFile);
                pictureFile = videoFile;

                // record the rotation in the EXIF orientation tag.
                if (bitmap != null && compensateOrientation != 0) {
                    try {
                        ExifInterface exif = new ExifInterface(videoFile.getPath());
                        String exifOrientation = null;
                        // For example, start rotation 270 plus camera orientation 180 gives 450 %
                        // 360 = 90, so ROTATE_90; a sum that is not a multiple of 90 throws
                        // AssertionError, which the IOException handler does not catch.
                        switch (compensateOrientation) {
                            case 0:
                                exifOrientation = String.valueOf(ExifInterface.ORIENTATION_NORMAL);
                                break;
                            case 90:
                                exifOrientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
                                break;
                            case 180:
                                exifOrientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
                                break;
                            case 270:
                                exifOrientation = String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
                                break;
                            default:
                                throw new AssertionError("invalid: " + compensateOrientation);
                        }
                        exif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
                        exif.saveAttributes();
                    } catch (IOException e) {
                        // leave the image without orientation data
                    }
                }
            }
            // make the file known to the media scanner.
            if (pictureFile != null) {
                ImageUtils2.scanFile(activity.getApplicationContext(), pictureFile);
            }

            // notify UI that the result has been saved.
            Message savedMsg = activity.handler.obtainMessage(2);
            activity.handler.sendMessage(savedMsg);
        }
    }
    
    public PanoramaSaveThread(PanoramaActivity activity) {
        this.activity = activity;
    }
}
