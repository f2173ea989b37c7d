package app.media;

import android.app.Activity;
import android.content.Intent;

import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;

/**
 * Screen launches of the click handlers.
 */
public final class ActivityUtils {
    /**
     * The gallery button: opens the media picker, whose selection comes back to the activity's
     * onActivityResult under request code 23.
     */
    public static void handleClick(Activity activity) {
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), 23);
    }
}
