package com.aldetro.photo.video;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

/**
 * The texture a pattern video plays on (PatternProVideoView, VideoPlayer), laid out at the size
 * the video is shown at.
 */
public class MyTextureView extends TextureView {
    public Point videoSize;

    public MyTextureView(Context context) {
        super(context);
    }

    public MyTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoSize(Point size) {
        videoSize = size;
    }

    public void setLayoutWidthOrHeight(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }
}
