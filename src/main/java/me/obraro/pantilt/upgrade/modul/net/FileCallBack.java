/*
 * Receives download events: start, completion, error and byte progress against a total.
 */
package me.obraro.pantilt.upgrade.modul.net;

public abstract class FileCallBack {
    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError();

    public abstract void progress(long progress, long total);
}
