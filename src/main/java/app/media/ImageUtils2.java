/*
 * Image helpers for Android and OpenCV. They render a drawable into a bitmap, replace spaces in
 * the app name with underscores, center-crop an image file in place to an aspect ratio, save a
 * bitmap as JPEG, and ask the media scanner to index a file. The methods share no state. scanFile
 * turns a file into a uri and hands it to broadcastMediaScan.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.imgcodecs.Imgcodecs;

public final class ImageUtils2 {
    public static final int DEFAULT_MODE = 0;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, so a drawable that reports no size (-1)
        // makes createBitmap throw. The config is RGB_565 only when getOpacity returns -1.
        Bitmap createBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        // The bounds must cover the bitmap before draw, because a drawable paints only inside its
        // bounds.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return createBitmap;
    }

    public static String getSanitizedAppName(Context context) {
        return AppIdProvider.getAppName(context.getApplicationContext()).replace(" ", "_");
    }

    /**
     * Overwrites the file with its centered crop; a null path does nothing, and a zero aspect part
     * throws ArithmeticException.
     */
    public static void cropImageFile(int aspectWidth, int aspectHeight, String imagePath) {
        if (imagePath == null) {
            return;
        }
        Mat source = Imgcodecs.imread(imagePath);
        int imgWidth = (int) source.size().width;
        int imgHeight = (int) source.size().height;
        int cropX;
        int cropY;
        int cropWidth;
        int cropHeight;
        if (imgWidth > imgHeight) {
            // For a 1920x1080 image at 4:3, the target height 1440 exceeds 1080. The width
            // therefore becomes 1080*4/3 = 1440, and cropX is (1920-1440)/2 = 240.
            int targetCropHeight = imgWidth * aspectHeight / aspectWidth;
            if (imgHeight > targetCropHeight) {
                cropWidth = imgWidth;
                cropHeight = targetCropHeight;
                cropX = 0;
                cropY = (imgHeight - targetCropHeight) / 2;
            } else {
                int targetCropWidth = imgHeight * aspectWidth / aspectHeight;
                cropWidth = targetCropWidth;
                cropHeight = imgHeight;
                cropX = (imgWidth - targetCropWidth) / 2;
                cropY = 0;
            }
        } else {
            // Square and portrait images take this branch; integer division truncates each target
            // size.
            int targetCropWidth = imgHeight * aspectHeight / aspectWidth;
            if (imgWidth > targetCropWidth) {
                cropWidth = targetCropWidth;
                cropHeight = imgHeight;
                cropX = (imgWidth - targetCropWidth) / 2;
                cropY = 0;
            } else {
                int targetCropHeight = imgWidth * aspectWidth / aspectHeight;
                cropWidth = imgWidth;
                cropHeight = targetCropHeight;
                cropX = 0;
                cropY = (imgHeight - targetCropHeight) / 2;
            }
        }
        Rect cropRegion = new Rect(cropX, cropY, cropWidth, cropHeight);
        // This Mat views the source's pixels, so copyTo makes an independent image before it is
        // written.
        Mat cropped = new Mat(source, cropRegion);
        Mat output = new Mat();
        cropped.copyTo(output);
        Imgcodecs.imwrite(imagePath, output);
        // Releasing each Mat frees the native pixel memory it holds.
        cropped.release();
        output.release();
        source.release();
    }

    public static void saveBitmapAsJpeg(Bitmap bitmap, File destFile) {
        try {
            FileOutputStream output = new FileOutputStream(destFile);
            // Quality 100 keeps the most detail; any failure is only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void scanFile(Context context, File file) {
        try {
            broadcastMediaScan(context, Uri.fromFile(file));
        } catch (Exception e) {
            e.toString();
        }
    }

    public static void broadcastMediaScan(Context context, Uri uri) {
        try {
                // Any failure here is swallowed, so callers get no sign that the scan was not
                // requested.
                Intent intent2 = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent2.setData(uri);
                context.sendBroadcast(intent2);
        } catch (Exception e) {
            e.toString();
        }

    }
}
