/*
 * Static helpers that load image files as bitmaps, read their rotation, check whether a path is an
 * image, and write bitmaps back to disk. decodeSampledBitmap reads the file's bounds first and
 * passes them to calculateInSampleSize. It then decodes at that reduced scale and rotates by a
 * caller-given degree, such as the value getExifOrientation returns. saveBitmap picks PNG or JPEG
 * from the path's extension. The methods share no state.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片解压和压缩的辅助类
 */
public final class ImageUtils {
    /**
     * 计算inSampleSize
     *
     * @param reqWidth  必要的宽度
     * @param reqHeight 必要的高度
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight, int max) {
        int inSampleSize = 1;
        //这样会减掉一半，2倍的差距
        for (; width > reqWidth && height > reqHeight || height > max || width > max; width >>= 1, height >>= 1) {
            inSampleSize <<= 1;
        }
        return inSampleSize;
    }

    /**
     * 返回当前图片的旋转角度
     */
    public static int getExifOrientation(String filename) {
        int degree = 0;
        ExifInterface exif;
        try {
            File file = new File(filename);
            exif = new ExifInterface(file.getAbsolutePath());
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 rotation tags map to a degree; flipped or transposed tags
            // and a missing tag give 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            // On a read failure the degree stays 0, so callers get no rotation rather than an
            // exception.
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 验证路径是否为图片格式
     */
    public static boolean isImageFile(String imagePath) {
        // Null or empty paths are rejected before any file access.
        if (TextUtils.isEmpty(imagePath))
            return false;
        // The suffix test only matches all-lowercase or all-uppercase extensions, with no dot
        // required. Any other path falls through to a real decode check.
        if (!imagePath.endsWith("jpg") && !imagePath.endsWith("jpeg")
                && !imagePath.endsWith("png") && !imagePath.endsWith("bmp") && !imagePath.endsWith("JPG") && !imagePath.endsWith("JPEG")
                && !imagePath.endsWith("PNG") && !imagePath.endsWith("BMP")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This decodes bounds only, without allocating pixels; an outWidth of -1 means the
            // decoder could not read the file.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            if (options.outWidth == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param imagePath 图片的路径
     * @param width     自定义宽度
     * @param height    自定义高度
     * @param max       自定义最大尺寸
     */
    public static Bitmap decodeSampledBitmap(String imagePath, int degree, int width, int height, int max) {
        // 首先进行解码,只记录尺寸 并不获取这个bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight; the second pass below does the real
        // decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int w = options.outWidth;
        int h = options.outHeight;
        // 进行重新解码 得到我们的bitmap
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // Full 32-bit colour is requested, and inSampleSize scales the decode down by that power
        // of two per side.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = true;
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(w, h, width, height, max);
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                // A positive degree rotates the bitmap into a new bitmap and recycles the source,
                // so only one bitmap is returned. A degree of 0 or less keeps the decoded bitmap
                // as is.
                if (degree > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree);
                    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = bmp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while decoding or rotating yields null; decodeFile also returns null
            // for unreadable files.
            return null;
        }
        return bitmap;
    }

    /**
     * 保存位图文件
     */
    public static void saveBitmap(String savePath, Bitmap bitmap) {
        File pngFile = new File(savePath);
        // Missing parent directories are created before the stream opens.
        if (!pngFile.getParentFile().exists()) {
            pngFile.getParentFile().mkdirs();
        }
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(pngFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Only lowercase .png, .jpeg and .jpg paths are compressed, at quality 100. Any other
        // extension leaves the file the stream created empty.
        if (savePath.endsWith(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
        } else if (savePath.endsWith(".jpeg") || savePath.endsWith(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
        }
        try {
            // Flush and close errors are only printed, so callers are not told about a failed
            // write.
            fout.flush();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
