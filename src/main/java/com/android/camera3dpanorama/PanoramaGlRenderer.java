/*
 * Holds the state of a render loop that draws camera frames onto a full-screen quad and records
 * them. The constructor hands the target surface and size to the inherited loop fields and starts
 * the loop on a new thread. Only after that does it fill the vertex data, texture handle, executor
 * and frame flags. The frame listener only raises frameAvailable and leaves it to the loop to
 * consume. recording, fileName, saveDir, fileNames and listener are set from outside by the
 * activity.
 */
package com.android.camera3dpanorama;

import android.content.Context;
import android.graphics.SurfaceTexture;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.media.GlRenderLoop;

public final class PanoramaGlRenderer extends GlRenderLoop {
    /**
     * Four corners of a quad covering clip space, three coordinates each, drawn as two triangles
     * through QUAD_INDICES (0-1-2 and 0-2-3).
     */
    public static final float[] QUAD_VERTICES = {
            -1,  1, 0,
            -1, -1, 0,
             1, -1, 0,
             1,  1, 0,
    };
    public static final short[] QUAD_INDICES = {
            0, 1, 2, 0, 2, 3,
    };

    public ShortBuffer indexBuffer;
    public FloatBuffer vertexBuffer;
    public FloatBuffer textureCoordBuffer;

    public final float[] vertexData;

    public int textureId;

    public final int[] textureHandle;
    public boolean frameAvailable;
    public SurfaceTexture sourceSurface;
    public boolean recording;
    public RecordListener listener;
    public String saveDir;
    public String fileName;
    public String[] fileNames;
    public final ExecutorService executor;
    public boolean running2;
    public int frameIndex;
    public int frameStep;
    //4*4矩阵
    public final float[] matrix;

    public int frameCounter;
    public int frameTotal;

    public final SurfaceTexture.OnFrameAvailableListener frameListener;

    public PanoramaGlRenderer(Context context, SurfaceTexture texture, int width, int height) {
        surfaceTexture = texture;
        surfaceWidth = width;
        surfaceHeight = height;
        running = true;
        // Start the render loop on its own thread.
        new Thread(this).start();
        // Four rows of four values, one per quad corner, each row ending in 1.
        vertexData = new float[]{

                0.0f, 0.0f, 0.0f, 1.0f,
                1.0f, 0.0f, 0.0f, 1.0f,
                1.0f, 1.0f, 0.0f, 1.0f,

                0.0f, 1.0f, 0.0f, 1.0f,

        };
        textureHandle = new int[1];
        frameAvailable = false;
        recording = false;
        // Fixed pool of 20 worker threads.
        executor = Executors.newFixedThreadPool(20);
        running2 = true;
        frameIndex = 0;
        frameStep = 0;
        frameListener = new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // Locks the anonymous listener object, not the renderer, while setting the flag.
                synchronized(this) {
                    frameAvailable = true;
                }
            }
        };
        matrix = new float[16];
    }

    /**
     * Empty marker type; the activity registers itself here and later casts the reference back to
     * reach its own fields.
     */
    public interface RecordListener {
    }
}
