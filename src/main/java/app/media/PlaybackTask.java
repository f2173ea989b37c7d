/*
 * Runs one of three actions, chosen by taskType, and casts target, argument and secondArgument to
 * the types that action needs. Type 0 announces a saved photo file for media scanning, then posts
 * a follow-up task 500 ms later. Type 1 sends four tasks to an activity's UI thread at 50 ms
 * intervals, then sets a boolean preference to false. Any other type passes a timeline and a
 * player window to PlayerContext.
 */
package app.media;

import android.net.Uri;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import cap.playback.CAPPlaybackFragment;

import com.aldetro.activity.main.MainVelronorMTActivity;
import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvPlayerWindow;
import com.aldetro.svkit.edit.SvTimeline;

import java.io.File;

public final class PlaybackTask implements Runnable {

    public final int taskType;
    public final Object target;
    public final Object argument;
    public final Object secondArgument;

    /**
     * The fields are untyped, so a value that does not match taskType fails as a
     * ClassCastException only when run executes.
     */
    public PlaybackTask(Object target, int taskType, Object argument, Object secondArgument) {
        this.taskType = taskType;
        this.target = target;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    @Override
    public final void run() {
        Object target = this.target;
        Object secondArgument = this.secondArgument;
        Object argument = this.argument;
        switch (taskType) {
            case 0:
                CAPPlaybackFragment fragment = (CAPPlaybackFragment) target;
                final String photoPath = (String) argument;
                final FragmentActivity requiredActivity = (FragmentActivity) secondArgument;
                // Announce the saved file to the media scanner, then continue after a short delay.
                try {
                    // Any failure while scanning is caught and dropped, so the delayed follow-up
                    // is still posted.
                    File photoFile = new File(photoPath);
                    ImageUtils2.broadcastMediaScan(fragment.getActivity(), Uri.fromFile(photoFile));
                } catch (Exception ex) {
                    ex.toString();
                }
                // The no-argument Handler binds to the current thread's Looper, so this branch
                // must run on a thread that has one.
                new Handler().postDelayed(new TaskRunnable3(1, fragment, requiredActivity), 500L);
                break;
            case 1:
                byte[] firstData = (byte[]) argument;
                byte[] secondData = (byte[]) secondArgument;
                MainVelronorMTActivity mainVelronorMTActivity = (MainVelronorMTActivity) target;
                int i = MainVelronorMTActivity.initialValue;
                mainVelronorMTActivity.getClass();
                try {
                    // The sleeps block the thread running this task, not the UI thread, and space
                    // out the four posts. firstData goes to the first and third tasks, secondData
                    // to the second and fourth.
                    mainVelronorMTActivity.runOnUiThread(new TaskRunnable3(5, mainVelronorMTActivity, firstData));
                    Thread.sleep(50L);
                    mainVelronorMTActivity.runOnUiThread(new BackgroundTaskRunnable(7, mainVelronorMTActivity, secondData));
                    Thread.sleep(50L);
                    mainVelronorMTActivity.runOnUiThread(new TaskRunnable(6, mainVelronorMTActivity, firstData));
                    Thread.sleep(50L);
                    mainVelronorMTActivity.runOnUiThread(new ActivityTaskRunnable(8, mainVelronorMTActivity, secondData));
                    PrefsHelper.getInstance(mainVelronorMTActivity).getClass();
                    // Written only after all four posts. An interrupted sleep jumps to the catch,
                    // which skips the remaining posts and this write.
                    PrefsHelper.editor.putBoolean("preference_velronorExerciseFast", false);
                    PrefsHelper.editor.commit();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Every taskType other than 0 and 1 ends up here.
                PlayerContext.bindTimelineWindowLambda(
                        (PlayerContext) target,
                        (SvTimeline) argument,
                        (SvPlayerWindow) secondArgument);
                break;
        }
    }
}
