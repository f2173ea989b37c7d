/*
 * Callback for a task that reports failure, success with an int sn and an object, completion, and
 * float progress.
 */
package app.media;

public interface TaskCallback<T> {

    void onFailure(Throwable t);

    void onSuccess(int sn, Object e);

    void onComplete();

    void onProgress(float progress);

}
