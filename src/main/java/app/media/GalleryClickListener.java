package app.media;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.aldetro.photo.album.AlbumMediaActivity;
import com.aldetro.photo.base.MyApplication;

/**
 * The gallery buttons. Kind 0, the camera screen's album button, opens the album (as the gimbal's
 * album key does, and not in debug mode); kind 1 is the editor gallery's draft button, which has
 * no screen of its own to open.
 */
public final class GalleryClickListener implements View.OnClickListener {
    public final int kind;

    public GalleryClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0 && !MyApplication.debugMode) {
            Context context = view.getContext();
            context.startActivity(new Intent(context, AlbumMediaActivity.class));
        }
    }
}
