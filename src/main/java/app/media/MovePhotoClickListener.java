/*
 * Forwards a click to the adapter's close callback, passing the item and position captured when
 * the listener was created.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.adapter.MoveVideoPhotoAdapter;
import com.aldetro.photo.view.CameraTimeLapseMoveView;

public final class MovePhotoClickListener implements View.OnClickListener {
    public final MoveVideoPhotoAdapter adapter;
    public final BitmapHolder item;
    /**
     * The position is final, so a click always reports the position given to the constructor.
     */
    public final int position;

    public MovePhotoClickListener(MoveVideoPhotoAdapter moveVideoPhotoAdapter, BitmapHolder bitmapHolder, int position) {
        this.adapter = moveVideoPhotoAdapter;
        this.item = bitmapHolder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MoveVideoPhotoAdapter moveVideoPhotoAdapter = this.adapter;
        BitmapHolder bitmapHolder = this.item;
        int i = this.position;
        // The view that was clicked is ignored, so only the captured item and position reach the
        // callback.
        moveVideoPhotoAdapter.closeCallback.onClose(bitmapHolder, i);
    }
}
