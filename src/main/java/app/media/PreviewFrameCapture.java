/*
 * Grabs the current TextureView frame into preallocated front or back bitmaps, optionally drawn
 * through a flip matrix. It copies the frame to RGB_565, rotates the copy to undo the display
 * rotation, and then posts postTask on handler. deliverBitmap hands that single result to each
 * callback and recycles it afterwards. The bitmaps, canvases, matrices and handler are set
 * elsewhere and must exist before capture runs.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;

import com.aldetro.smartcamera.Preview.CameraSurface.MyTextureView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class PreviewFrameCapture {
    public Canvas backCanvas;
    public final CameraSession settings;
    public Matrix backMatrix;
    public Bitmap backBitmap;
    public Matrix flipMatrix;
    public Bitmap flipBitmap;
    public Canvas canvas;
    public Bitmap frontBitmap;
    public Handler handler;

    public TrackingController callback;
    public Bitmap frameBitmap;
    public final MyTextureView textureView;
    public boolean capturing;
    public Bitmap resultBitmap;
    public final LinkedList pendingCallbacks = new LinkedList();
    public final LinkedList queue = new LinkedList();
    public final ArrayList listeners = new ArrayList();
    public final DispatchRunnable7 postTask = new DispatchRunnable7(this, 22);

    public PreviewFrameCapture(MyTextureView textureView, CameraSession mCameraInfo) {
        this.textureView = textureView;
        this.settings = mCameraInfo;
    }

    /**
     * Every callback gets the same bitmap and is removed from the list, so the list ends up empty.
     * The bitmap is recycled straight after, so a callback that needs the image later must copy it
     * inside onBitmap.
     */
    public final void deliverBitmap(List<BitmapCallback> list) {
        for (Iterator<BitmapCallback> it = list.iterator(); it.hasNext(); ) {
            BitmapCallback previewBitmapCallback = it.next();
            previewBitmapCallback.onBitmap(this.resultBitmap);
            it.remove();
        }
        Bitmap bitmap = this.resultBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            this.resultBitmap = null;
        }
    }

    public final void capture(boolean isFront) {
        this.capturing = true;
        Bitmap bitmap = null;
        Bitmap captured;
        if (isFront) {
            CameraSession source = this.settings;
            // With flip enabled, the frame is first read into flipBitmap and then drawn through
            // flipMatrix onto canvas. Either way, frameBitmap is what gets copied.
            if (source.flipEnabled) {
                this.textureView.getBitmap(this.flipBitmap);
                this.canvas.drawBitmap(this.flipBitmap, this.flipMatrix, null);
            } else {
                this.textureView.getBitmap(this.frameBitmap);
            }
            captured = this.frameBitmap;
        } else {
            CameraSession source = this.settings;
            if (source.flipEnabled) {
                this.textureView.getBitmap(this.frontBitmap);
                this.backCanvas.drawBitmap(this.frontBitmap, this.backMatrix, null);
            } else {
                this.textureView.getBitmap(this.backBitmap);
            }
            captured = this.backBitmap;
        }
        // The copy is made so the preallocated bitmaps can be reused for the next frame.
        this.resultBitmap = captured.copy(Bitmap.Config.RGB_565, false);
        int degree = 0;
        int i = this.settings.displayRotation;
        // Rotations of 270, 180 and 90 map to 90, 180 and -90. Any other positive value gives 0,
        // which keeps the copy as it is. At zero or below, this whole block is skipped and the
        // copy is delivered unrotated.
        if (i > 0) {
            if (i == 270) {
                degree = 90;
            } else if (i != 180) {
                if (i == 90) {
                    degree = -90;
                }
            } else {
                degree = 180;
            }
            Bitmap tempBitmap = this.resultBitmap;
            // A null or zero-sized copy leaves bitmap null, so resultBitmap becomes null.
            if (tempBitmap != null && tempBitmap.getWidth() != 0 && tempBitmap.getHeight() != 0) {
                // The pivot is the centre, computed with integer division: 1281 by 720 pivots at
                // (640, 360).
                float x = tempBitmap.getWidth() / 2;
                float y = tempBitmap.getHeight() / 2;
                if (!(tempBitmap.getWidth() == 0 || tempBitmap.getHeight() == 0)) {
                    if (degree == 0) {
                        bitmap = tempBitmap;
                    } else {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(degree, x, y);
                        Bitmap rotated = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.getWidth(), tempBitmap.getHeight(), matrix, true);
                        // createBitmap returns a new rotated bitmap, so the unrotated copy is
                        // recycled to free its pixels.
                        if (!tempBitmap.isRecycled()) {
                            tempBitmap.recycle();
                        }
                        bitmap = rotated;
                    }
                }
            }
            this.resultBitmap = bitmap;
        }
        this.handler.post(this.postTask);
    }
}
