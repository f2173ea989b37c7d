/*
 * Follows chains of intents nested in the "sub_intent_key" extra. It reads the extra with the
 * typed getParcelableExtra on Android 13 and later, and with the untyped one before that.
 * resolveSubIntent walks to the innermost intent, while tryStartActivity starts from the outermost
 * and falls back inward. Launcher lets either an Activity or a Fragment start an intent for a
 * result.
 */
package app.media;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import androidx.annotation.NonNull;

public final class SubIntentHelper {
    /**
     * If A holds B and B holds C, this returns C; an intent without the extra is returned as it
     * is.
     */
    public static Intent resolveSubIntent(@NonNull Intent intent) {
        Intent next = SdkVersions.isTiramisuOrLater()
                ? intent.getParcelableExtra("sub_intent_key",Intent.class)
                : (Intent)intent.getParcelableExtra("sub_intent_key");
        return next != null ? resolveSubIntent(next) : intent;
    }

    /**
     * Any exception from launch moves on to the nested intent with the same request code. It
     * returns false once an intent fails and has none nested.
     */
    public static boolean tryStartActivity(@NonNull Launcher launcher, @NonNull Intent intent, int i) {
        try {
            launcher.launch(intent, i);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Intent subIntent = SdkVersions.isTiramisuOrLater() ? intent.getParcelableExtra("sub_intent_key", Intent.class) :
                    intent.getParcelableExtra("sub_intent_key");
            if (subIntent == null) {
                return false;
            }
            return tryStartActivity(launcher, subIntent, i);
        }
    }

    public static final class ActivityLauncher implements Launcher {
        public final Activity activity;

        public ActivityLauncher(Activity activity) {
            this.activity = activity;
        }

        @Override
        public final void launch(@NonNull Intent intent, int i) {
            this.activity.startActivityForResult(intent, i);
        }
    }

    public static final class FragmentLauncher implements Launcher {
        public final Fragment fragment;

        public FragmentLauncher(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void launch(@NonNull Intent intent, int i) {
            this.fragment.startActivityForResult(intent, i);
        }
    }

    public interface Launcher {
        void launch(@NonNull Intent intent, int i);
    }
}
