/*
 * Wraps a context and a kind so that one of two library startup calls can be handed off as a
 * Runnable, running once per call to run.
 */
package app.media;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

public final class InitTask implements Runnable {

    // 0 runs the AppCompat task, any other value the profile installer task
    public final int kind;

    public final Context context;

    public InitTask(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AppCompatDelegate.OooO0O0(this.context);
                return;
            // Every nonzero kind, including negative ones, lands here; only exactly 0 takes the
            // AppCompatDelegate branch.
            default:
                ProfileInstallerInitializer.OooO0O0(this.context);
                return;
        }
    }
}
