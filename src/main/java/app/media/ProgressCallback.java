/*
 * Callback receiving a float progress value together with a flag for completion.
 */
package app.media;

public interface ProgressCallback
{

    void onProgress(float progress, boolean isDone);

}
