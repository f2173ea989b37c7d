/*
 * Holds an output size, frame rate and bitrate, defaulting to 720x1280 at 25 fps and deriving the
 * bitrate when none is given.
 */
package com.aldetro.svkit.edit;

import androidx.annotation.Keep;

@Keep
public class SvVideoResolution {

    public static int DEFAULT_WIDTH = 720, DEFAULT_HEIGHT = 1280, DEFAULT_FPS = 25;
    public int width;
    public int height;
    public int fps;
    public int bitrate;

    public SvVideoResolution(){
        this(DEFAULT_WIDTH,DEFAULT_HEIGHT,DEFAULT_FPS,calcDefaultBitrate(DEFAULT_FPS,DEFAULT_WIDTH,DEFAULT_HEIGHT));
    }

    public SvVideoResolution(int width,int height,int fps){
        this(width,height,fps,calcDefaultBitrate(fps,width,height));
    }

    public SvVideoResolution(int width, int height, int fps, int bitrate){
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }


    /**
     * Bitrate is 0.4 per pixel per frame, capped at 8,000,000 only when the pixel rate is at most
     * the default's. For example, 720x1280 at 25 gives 9,216,000, which is cut to 8,000,000, while
     * 1080x1920 at 30 keeps 24,883,200.
     */
    public static int calcDefaultBitrate(int fps, int width, int height) {
        int bitrate = (int) (0.4f * fps * width * height);
        if (fps * width * height <= DEFAULT_WIDTH * DEFAULT_HEIGHT * DEFAULT_FPS && bitrate > 8 * 1000 * 1000) {
            bitrate = 8 * 1000 * 1000;
        }
        return bitrate;
    }
}
