/*
 * TextureView that sizes itself to a chosen aspect ratio and hands its SurfaceTexture to a
 * CameraDevice2 for preview. Because isPreview_size_wysiwyg returns true, onMeasure always goes
 * through getMeasureSpec, which fits the largest aspect_ratio box inside the padded area.
 * setPreviewSize records the preview size together with the view's current size. The size-changed
 * callback refreshes the view size once a preview size has been set.
 */
package com.aldetro.photo.video.transmission;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import app.media.BitmapCallback;
import app.media.CameraDevice2;
import app.media.StopException;
import app.media.TrackingController;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "MyTextureView";
    /**
     * Reused output buffer that getMeasureSpec fills and onMeasure passes to the superclass.
     */
    private final int[] measure_spec = new int[2];
    /**
     * Ratio of the longer side to the shorter side. It stays 0 until setAspectRatio is called, and
     * while it is 0 getMeasureSpec measures the longer side as 0.
     */
    private double aspect_ratio;
    private Context mContext;
    public int mScreenWidth;
    public int mScreenHeight;
    /**
     * preview_w stays 0 until setPreviewSize runs; onSurfaceTextureSizeChanged checks it to tell
     * whether a preview size exists.
     */
    public int preview_w=0,preview_h;
    public int textureview_w,textureview_h;
    public Matrix matrixDisplay;

    public void setPreviewFrameProcessor(TrackingController previewFrameProcessor) {
    }
    public void setVideoRecorder(MediaRecorder mMediaRecorder) {
    }
    public void addBigFrameCallback(BitmapCallback mBitmapCallback) {
    }
    public void addSmallFrameCallback(BitmapCallback mBitmapCallback) {
    }

    public  boolean isPreview_size_wysiwyg(){
        return true;
    }

    /**
     * Only this constructor stores the context and registers the view as its own
     * SurfaceTextureListener; the inflation constructors below do neither.
     */
    public VideoTextureView(Context context) {
        super(context);
        this.mContext = context;
        setSurfaceTextureListener(this);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * getSurfaceTexture returns null until the texture is available, so call this after that
     * point. A StopException is printed and not rethrown.
     */
    public void setPreviewDisplay(CameraDevice2 cameraDevice) {
        try {
            cameraDevice.setPreviewTexture(getSurfaceTexture());
        } catch (StopException ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Example with no padding, a 1080x1920 spec and aspect_ratio 4/3: height is the major side,
     * and 1920 exceeds 1080 × 1.333 = 1440, so the result is 1080x1440. Padding is removed before
     * fitting and added back after, and both specs come back EXACTLY.
     */
    public void getMeasureSpec(int[] measureSpec, int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        int padding_hor = this.getPaddingLeft()  + this.getPaddingRight();
        int padding_ver = this.getPaddingTop() + this.getPaddingBottom();
        width -= padding_hor;
        height -= padding_ver;
        boolean widthIfMajor = width > height;
        int majorSize = widthIfMajor ? width : height;
        int minorSize = widthIfMajor ? height : width;
        int newMajorSize;
        int newMinorSize;
        if ((double)majorSize > (double)minorSize * this.aspect_ratio) {
            newMinorSize = minorSize;
            newMajorSize = (int)((double)minorSize * this.aspect_ratio);
        } else {
            newMinorSize = (int)((double)majorSize / this.aspect_ratio);
            newMajorSize = majorSize;
        }

        if (widthIfMajor) {
            width = newMajorSize;
            height = newMinorSize;
        } else {
            width = newMinorSize;
            height = newMajorSize;
        }

        width += padding_hor;
        height += padding_ver;
        measureSpec[0] = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        measureSpec[1] = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
    }

    public Size getScreenSize() {
        return new Size(mScreenWidth ,mScreenHeight);
    }

    public Size getTextureviewSize(){
         return new Size(textureview_w,textureview_h );
    }

    /**
     * Rejects zero or negative ratios and requests layout only when the ratio actually changes.
     * getView returns this, so both requests reach the same view.
     */
    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio <= (double)0.0F) {
            throw new IllegalArgumentException();
        } else if (this.aspect_ratio != aspectRatio) {
            this.aspect_ratio = aspectRatio;
            this.getView().requestLayout();
            this.requestLayout();
        }
    }

    public View getView() {
        return this;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isPreview_size_wysiwyg()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            this.getMeasureSpec(this.measure_spec, widthMeasureSpec, heightMeasureSpec);
            super.onMeasure(this.measure_spec[0], this.measure_spec[1]);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * getWidth and getHeight are 0 before the first layout, so textureview_w and textureview_h
     * stay 0 if this runs earlier.
     */
    public void setPreviewSize(int preview_w,int preview_h) {
        this.preview_w=preview_w;
        this.preview_h=preview_h;
        textureview_w=getWidth();
        textureview_h=getHeight();
    }

    @Override
    public void setTransform(Matrix matrix) {
        matrix.toShortString();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if(preview_w!=0)
        {
            setPreviewSize(preview_w,preview_h);
        }
    }

    /**
     * Returning true lets TextureView release the SurfaceTexture itself after this callback.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
