/*
 * Converts a GIF into a frame-sequence sticker. Each frame is decoded to a bitmap, saved as a PNG
 * in the output directory and listed with its frame duration. The FrameSequence then computes its
 * total duration and writes its config there. The path overload wraps the file in an InputSource
 * and delegates to the source overload.
 */
package com.aldetro.svkit.gif;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDecoder;
import pl.droidsonroids.gif.InputSource;

import app.media.FrameInfo;
import app.media.FrameSequence;
import app.media.ImageUtils;

@Keep
public class Gif2Sticker {

    public static FrameSequence gif2Sticker(String gifPath, String outDir, String stickerName) throws IOException {
        // An empty path or directory returns null without touching the disk.
        if (TextUtils.isEmpty(gifPath) || TextUtils.isEmpty(outDir)) {
            return null;
        }
        return gif2Sticker(new InputSource.FileSource(gifPath), outDir, stickerName);
    }

    public static FrameSequence gif2Sticker(InputSource gifSource, String outDir, String stickerName) throws IOException {
        if (gifSource == null || TextUtils.isEmpty(outDir)) {
            return null;
        }
        File f = new File(outDir);
        // A missing directory is created; a path that exists as a regular file returns null.
        if (!f.exists()) {
            f.mkdirs();
        } else if (!f.isDirectory()) {
            return null;
        }
        GifDecoder gif = new GifDecoder(gifSource);
        try {
            FrameSequence framSequence = new FrameSequence();
            framSequence.directory = outDir;
            framSequence.name = stickerName;
            ArrayList<FrameInfo> frames = new ArrayList<FrameInfo>();
            // File names use the running sum of earlier frame durations, so durations 100, 100, 50
            // give a0.png, a100.png and a200.png.
            int timeStamp = 0;
            for (int i = 0; i < gif.getNumberOfFrames(); i++) {
                // A new full-size ARGB_8888 bitmap is filled by seekToFrame for each frame.
                Bitmap bitmap = Bitmap.createBitmap(gif.getWidth(), gif.getHeight(), Bitmap.Config.ARGB_8888);
                gif.seekToFrame(i, bitmap);
                String imageName = "a" + timeStamp + ".png";
                ImageUtils.saveBitmap(outDir + "/" + imageName, bitmap);
                int delay = gif.getFrameDuration(i);
                FrameInfo frameInfo = new FrameInfo(imageName, gif.getFrameDuration(i));
                timeStamp += delay;
                frames.add(frameInfo);
            }
            framSequence.frames = frames;
            framSequence.duration = framSequence.computeDuration();
            framSequence.writeConfig();
            return framSequence;
        } finally {
            // The decoder is recycled even when saving a frame throws.
            gif.recycle();
        }
    }

}
