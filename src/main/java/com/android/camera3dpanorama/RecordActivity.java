/*
 * Runs a camera preview through the panorama renderer, toggles recording into a per-session
 * directory, and afterwards lets the user step through the recorded frames by dragging across an
 * image view. The preview starts from whichever of these happens last: the surface becoming
 * available, onResume, or the permission result. previewStarted keeps it from starting twice.
 * onPause clears that flag, stops the render loop and releases the camera. The record button flips
 * both this activity's and the renderer's recording flags, and on stop it lists and sorts the
 * session's files and shows the first one.
 */
package com.android.camera3dpanorama;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.VelocityTracker;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import app.media.CommonHelpers;
import app.media.ImageUtils2;
import app.media.PrefixNumberComparator;

/**
 * Records camera frames as 3D panorama images and lets the user browse
 * the recorded images by dragging over the image view.
 */
public class RecordActivity extends Activity implements View.OnClickListener, PanoramaGlRenderer.RecordListener {
    public final String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Matched in onRequestPermissionsResult to recognise the reply to this activity's request.
     */
    public final int requestCode = 321;
    /**
     * Set false in onCreate when any of the three permissions is missing, which blocks
     * startPreview until the request is granted.
     */
    public boolean permissionsGranted = true;

    public PanoramaGlRenderer renderer;
    public Camera.Parameters cameraParams;

    /**
     * Checked at every startPreview entry point, so only one renderer and one camera are created
     * per resume.
     */
    public boolean previewStarted = false;

    public Camera camera;

    public TextureView previewView;
    public int previewWidth;
    public int previewHeight;

    public Button recordButton;
    public boolean recording = false;

    public ImageView imageView;

    public final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            previewWidth = width;
            previewHeight = height;
            // The surface may appear before or after permission is granted; whichever happens
            // later starts the preview.
            if (permissionsGranted && !previewStarted) {
                startPreview();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false leaves releasing the SurfaceTexture to the app rather than the
            // TextureView.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    public final class TouchHandler implements View.OnTouchListener {
        /**
         * X of the previous event, updated after every event including ACTION_DOWN, so deltaX is
         * the movement since the last event.
         */
        public float lastX;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            float x = event.getX();
            event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The tracker is obtained on the first down and cleared on later ones;
                    // ACTION_UP keeps it for reuse, and only ACTION_CANCEL recycles it.
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = x - lastX;
                    velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    velocityTracker.getXVelocity();
                    // The cast binds before the division, so speed is whole hundreds of pixels per
                    // second: -350 px/s becomes -3, then 3.
                    int velocity = Math.abs((int) velocityTracker.getXVelocity()/100);
                    // Speed 1 or 2 moves one frame, 3 or 4 moves two, and above 4 the step stays
                    // at three. Speed 0 sets the step to 0, so nothing scrolls.
                    int scanStep = 3;
                    if (velocity > 0 && velocity<= 1) {
                        scanStep = 1;
                    } else if (velocity > 1 && velocity<= 2) {
                        scanStep = 1;
                    } else if (velocity > 2 && velocity<= 4) {
                        scanStep = 2;
                    } else if (velocity <= 4) {
                        scanStep = 0;
                    }
                    if (scanStep != 0) {
                        // A rightward drag (positive deltaX) steps back through the frames; any
                        // other drag steps forward.
                        if (deltaX > 0) {
                            scrollImage(RecordActivity.this, 1, imageDir,scanStep);
                        } else {
                            scrollImage(RecordActivity.this, 0, imageDir,scanStep);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    try {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            lastX = x;
            return true;
        }
    }

    public VelocityTracker velocityTracker = null;
    public int imageCount = 0;
    public int imageIndex = 0;
    public String imageDir;
    public String[] imageNames;

    /**
     * Uses the activity's imageIndex as a cursor into imageNames; saveDir must end with a
     * separator because each name is appended directly.
     */
    public static void scrollImage(RecordActivity fragment,int i,String saveDir, int scanStep) {
        switch (i) {
            case 0: //向左拖动，显示后面的图片
                //已到最后一张
                if (fragment.imageIndex < fragment.imageCount) {
                    //索引小于0时归零
                    if (fragment.imageIndex < 0) {
                        fragment.imageIndex = 0;
                        return;
                    } else {
                        if (fragment.imageIndex >= fragment.imageCount) {
                            fragment.imageIndex = fragment.imageCount - 1;
                            return;
                        }
                        // Each frame is decoded from disk on every step and flipped top to bottom
                        // before display.
                        final Bitmap bitmap = BitmapFactory.decodeFile(CommonHelpers.newBuilder(saveDir).append(fragment.imageNames[fragment.imageIndex]).toString());
                        Matrix matrix = new Matrix();
                        matrix.postScale(1, -1); //镜像垂直
                        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                        fragment.imageView.setImageBitmap(dstbmp);
                        fragment.imageIndex += scanStep;
                    }
                } else {
                    return;
                }

                break;
            case 1: //向右拖动，显示前面的图片
                //索引已小于0
                if (fragment.imageIndex >= 0) {
                    // Backward: the index moves first and the frame there is shown. An index below
                    // 0, or at or past imageCount, is clamped and nothing is shown for that event;
                    // for example 11 minus 1 becomes 9 without display, and the next backward step
                    // shows 8.
                    fragment.imageIndex -= scanStep;
                    //索引小于0时归零
                    if (fragment.imageIndex < 0) {
                        fragment.imageIndex = 0;
                        return;
                    } else {
                        if (fragment.imageIndex >= fragment.imageCount) {
                            fragment.imageIndex = fragment.imageCount - 1;
                            return;
                        }
                        final Bitmap bitmap = BitmapFactory.decodeFile(CommonHelpers.newBuilder(saveDir).append(fragment.imageNames[fragment.imageIndex]).toString());
                        Matrix matrix = new Matrix();
                        matrix.postScale(1, -1); //镜像垂直
                        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                        fragment.imageView.setImageBitmap(dstbmp);
                    }
                } else {
                    return;
                }

                break;
            default:
        }
    }

    public final void startPreview() {
        previewStarted = true;
        // The renderer draws into the preview's own SurfaceTexture, while the camera later feeds
        // the renderer's sourceSurface instead.
        renderer = new PanoramaGlRenderer(RecordActivity.this, previewView.getSurfaceTexture(), previewWidth, previewHeight);
        renderer.listener = RecordActivity.this;
        // Wait until the render thread has created its camera texture.
        while (renderer.sourceSurface == null) {
        }
        try {
            // Camera 0 is opened; only IOException is caught here.
            camera = Camera.open(0);
            cameraParams = camera.getParameters();

            cameraParams.setPreviewFrameRate(30);
            // The range is in frames per second times 1000, so this fixes the rate at 30.
            cameraParams.setPreviewFpsRange(30000, 30000);
            if (cameraParams.getSupportedFocusModes().contains(
                    Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(cameraParams);
            camera.setPreviewTexture(renderer.sourceSurface);
            camera.startPreview();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera3d_panorama);

        // If any one of the three is missing, all three are requested together.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, permissions[2]) != PackageManager.PERMISSION_GRANTED) {
            permissionsGranted = false;
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }

        previewView = findViewById(R.id.camera_surface);
        previewView.setOpaque(false);
        previewView.setSurfaceTextureListener(surfaceListener);
        recordButton = findViewById(R.id.video_button);
        recordButton.setOnClickListener(this);
        imageView = findViewById(R.id.show_image);
        // The handler shares velocityTracker and the browsing fields with the activity instead of
        // holding its own.
        imageView.setOnTouchListener(new TouchHandler());
    }

    @Override
    public final void onResume() {
        super.onResume();

        // If the surface is not ready yet, onSurfaceTextureAvailable starts the preview once it
        // is.
        if (previewView.isAvailable()) {
            previewWidth = previewView.getWidth();
            previewHeight = previewView.getHeight();
            if (permissionsGranted && !previewStarted) {
                startPreview();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == this.requestCode) {
            // Only the camera result is checked, once all three answers are present; any other
            // outcome closes the activity.
            if (grantResults.length == 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = true;
                if (!previewStarted) {
                    startPreview();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_button) {
            if (recording) {
                // Stopping clears the renderer's flag first, then reads the session directory as
                // saveDir plus fileName with no separator added between them.
                renderer.recording = false;
                // Collect the recorded frames in order
                File dir = new File(renderer.saveDir + renderer.fileName);
                if (dir.exists()) {
                    int fileCount = dir.list().length;
                    renderer.fileNames = new String[dir.list().length];
                    Arrays.sort(renderer.fileNames = dir.list(), new PrefixNumberComparator());
                    int sortedCount = dir.list().length;
                } else {
                    renderer.fileNames = null;
                }
                // An empty or absent directory resets the button and leaves the viewer unchanged.
                if (renderer.fileNames == null || renderer.fileNames.length == 0) {
                    recordButton.setText("开始录制");
                    recording = false;
                    return;
                }
                PanoramaGlRenderer.RecordListener recordListener = renderer.listener;
                String[] names = renderer.fileNames;
                String recordDir = CommonHelpers.appendAll(new StringBuilder().append(renderer.saveDir),
                        renderer.fileName, "/");
                // The listener was set to this activity in startPreview, so the cast yields this
                // same instance.
                RecordActivity activity = (RecordActivity) recordListener;
                activity.imageNames = names;
                // The browsing directory gets a trailing slash so scrollImage can append file
                // names to it.
                activity.imageDir = recordDir;
                String firstPath = CommonHelpers.newBuilder(recordDir).append(names[0]).toString();
                // Browsing restarts at frame 0 with the new count.
                activity.imageIndex = 0;
                activity.imageCount = names.length;
                Bitmap bitmap = BitmapFactory.decodeFile(firstPath);
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1); //镜像垂直
                Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                // Every occurrence of 3dp in the path becomes png, and the flipped first frame is
                // written there through saveBitmapAsJpeg.
                String pngPath = firstPath.replace("3dp", "png");
                ImageUtils2.saveBitmapAsJpeg(dstbmp, new File(pngPath));
                activity.imageView.setImageBitmap(dstbmp);
                activity.imageView.setVisibility(View.VISIBLE);
                recordButton.setText("开始录制");
                recording = false;
            } else {
                // Starting a new recording hides the frame viewer.
                if(imageView.getVisibility()==View.VISIBLE){
                    imageView.setVisibility(View.INVISIBLE);
                }
                renderer.recording = true;
                // A millisecond timestamp names the session, giving each recording its own
                // directory.
                renderer.fileName = "IMG_" + System.currentTimeMillis();
                recordButton.setText("停止录制");
                recording = true;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing the flag lets onResume or the surface listener build a fresh renderer and
        // reopen the camera.
        previewStarted = false;
        if (renderer != null) {
            // Setting running false asks the render loop to end; the renderer object stays
            // referenced until startPreview replaces it.
            renderer.running = false;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only the start check is reset here; camera cleanup happens in onPause.
        previewStarted = false;
    }

}
