package app.media;

/**
 * The streamer's camera capture node: the camera's frames leave as textures through previewOutput
 * (to the preview and filter graph) and, while started, as image buffers through encodeOutput (to
 * the buffer encode path), at the camera and frame rate set here, on the streamer's GL thread.
 */
public final class RenderController {
    public final GlRenderThread renderThread;
    public final GifLibraryLoader previewOutput = new GifLibraryLoader(1);
    public final GifLibraryLoader encodeOutput = new GifLibraryLoader(1);
    public int cameraId = -1;
    public float frameRate;
    public volatile boolean started;

    public RenderController(GlRenderThread renderThread) {
        this.renderThread = renderThread;
    }

    public final void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /** Disconnects both outputs; the nodes downstream release themselves. */
    public final void release() {
        started = false;
        previewOutput.removeAllListeners(true);
        encodeOutput.removeAllListeners(true);
    }
}
