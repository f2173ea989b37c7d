/*
 * Turns one image into a single-frame sticker. The file is decoded with its EXIF orientation
 * through decodeSampledBitmap with 1280, 1280 and 3000, then saved as a.png. Finally a
 * FrameSequence config listing that one frame is written to the output directory.
 */
package com.aldetro.svkit.gif;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.media.FrameInfo;
import app.media.FrameSequence;
import app.media.ImageUtils;

@Keep
public class Image2Sticker {

    public static FrameSequence image2Sticker(String imagePath, String outDir, String stickerName) throws IOException {
        // An empty path or directory returns null, as does a directory path that exists as a
        // regular file.
        if (TextUtils.isEmpty(imagePath) || TextUtils.isEmpty(outDir)) {
            return null;
        }
        File f = new File(outDir);
        if (!f.exists()) {
            f.mkdirs();
        } else if (!f.isDirectory()) {
            return null;
        }
        FrameSequence framSequence = new FrameSequence();
        framSequence.directory = outDir;
        framSequence.name = stickerName;
        ArrayList<FrameInfo> frames = new ArrayList<FrameInfo>();
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, ImageUtils.getExifOrientation(imagePath), 1280, 1280, 3000);
        String imageName = "a.png";
        ImageUtils.saveBitmap(outDir + "/" + imageName, bitmap);
        // The lone frame is always named a.png, so repeated calls with the same directory
        // overwrite it.
        FrameInfo frameInfo = new FrameInfo(imageName, 5);
        frames.add(frameInfo);
        framSequence.frames = frames;
        framSequence.duration = framSequence.computeDuration();
        framSequence.writeConfig();
        return framSequence;
    }

}
