/*
 * Callbacks for a process that reports start, update info, result, finish, cancel and error.
 */
package app.media;

public interface ProcessCallback {

    void onCancel();

    void onError(Throwable error);

    void onFinish();

    void onResult(UpdateInfo updateInfo);

    void onStart();

    void onUpdateInfo(UpdateInfo updateInfo);
}
