package app.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.aldetro.photo.velronorGimbal.R;

/**
 * The stitched panorama shown full screen once synthesis succeeds (PanoramaSaveTask): label is
 * the image's path; the close button dismisses, the delete button asks, deletes it and dismisses.
 */
public final class PanoPreviewDialog extends Dialog {
    public final Context context;
    public final ImageView photoView;
    public String label;

    public PanoPreviewDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.context = activity;
        setContentView(R.layout.w3_dialog_pano_preview);
        photoView = findViewById(R.id.w3_pano_photo);
        findViewById(R.id.w3_pano_close).setOnClickListener(new DismissClickListener2(this));
        findViewById(R.id.w3_pano_delete).setOnClickListener(new DeleteAlbumClickListener(this));
    }

    public final Activity getActivity() {
        return (Activity) context;
    }
}
