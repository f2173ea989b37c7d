package app.media;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {

    // 保存压缩质量
    public static final int pngQuality = 0;

    /**
     * 保存位图到指定路径
     * @param saveName 保存路径
     * @param bitmap 被保存的位图
     * @return 是否已写入 (false when writing the file failed)
     */
    public static boolean saveBitmap(String saveName, Bitmap bitmap){
        File file = new File(saveName);
        if(file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        // The whole PNG is built in memory before writing.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, pngQuality, baos);
        byte[] bitmapBytes = baos.toByteArray();
        // A write error gives false, so the caller learns that saving failed.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bitmapBytes);
            fos.flush();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
