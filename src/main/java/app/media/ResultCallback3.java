/*
 * Callback interface with one method, onResult, which receives a SchedulerHolder.
 */
package app.media;

public interface ResultCallback3 {

    void onResult(SchedulerHolder future);
}
