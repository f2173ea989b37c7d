package shared.deps.base.app.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;

import app.media.ImageDecodeOptions;
import app.media.PermissionRequestPool;

/**
 * One pick from the media picker: resets the shared selection spec for it (the caller then sets its
 * limits on spec) and starts MatisseActivity for a result from the fragment, or else the activity,
 * the pool holds by weak reference.
 */
public final class PickerRequest {
    public final PermissionRequestPool source;
    public final ImageDecodeOptions spec = ImageDecodeOptions.InstanceHolder.INSTANCE;

    public PickerRequest(PermissionRequestPool source) {
        this.source = source;
        spec.onlyShowImages = false;
        spec.onlyShowVideos = false;
        spec.countable = false;
        spec.maxSelectable = 1;
        spec.minSelectable = 0;
        spec.spanCount = 3;
        // MatisseActivity finishes at once unless a request has set the spec up.
        spec.onlyPreview = true;
    }

    @SuppressWarnings("unchecked")
    public void forResult(int requestCode) {
        Activity activity = ((WeakReference<Activity>) source.target).get();
        if (activity == null) return;
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = ((WeakReference<Fragment>) source.aux).get();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
