/*
 * Handles a click on an album item in one of two ways, chosen by the kind code given at
 * construction. Kind 0 opens a delete-confirmation dialog on the preview activity for the clicked
 * Media. That dialog's delete button gets a DeleteMediaClickListener with the same path and
 * position. Any other kind passes the item and position to the move adapter's close callback as a
 * removed photo.
 */
package app.media;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.aldetro.photo.adapter.MoveVideoPhotoNewAdapter;
import com.aldetro.photo.album.AlbumPreviewActivity;
import com.aldetro.photo.album.AlbumPreviewActivity.PreviewPagerAdapter;
import com.aldetro.photo.album.Media;
import com.aldetro.photo.velronorGimbal.R;

public final class AlbumItemClickListener implements android.view.View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;
    public final int position;

    public AlbumItemClickListener(int position, Object owner, Object item, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 expects owner to be a PreviewPagerAdapter and item a Media, while any other value
        // expects a MoveVideoPhotoNewAdapter and a BitmapHolder, so a mismatched pairing fails
        // with ClassCastException.
        switch (this.kind) {
            case 0:
                PreviewPagerAdapter adapter = (PreviewPagerAdapter) this.owner;
                adapter.getClass();
                String path = ((Media) this.item).path;
                AlbumPreviewActivity activity = adapter.activity;
                // An earlier dialog is dismissed and cleared first, so the activity holds only one
                // delete dialog at a time.
                if (activity.deleteDialog != null) {
                    activity.deleteDialog.dismiss();
                    activity.deleteDialog = null;
                }

                activity.deleteDialog = (new AlertDialog.Builder(activity, R.style.loadDialog)).create();
                view = LayoutInflater.from(activity).inflate(R.layout.dialog_delete_album, null);
                activity.deleteDialog.setView(view);
                view.findViewById(R.id.btn_delete).setOnClickListener(new DeleteMediaClickListener(activity, path, this.position));
                view.findViewById(R.id.btn_cancel).setOnClickListener(new ClearLogClickListener(activity, 0));
                activity.deleteDialog.show();
                return;
            default:
                ((MoveVideoPhotoNewAdapter) this.owner).closeCallback.onPhotoRemoved((BitmapHolder) this.item, this.position);
        }
    }
}
