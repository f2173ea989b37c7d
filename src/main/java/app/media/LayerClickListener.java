/*
 * A Layer click listener that reads the clicked view's id and discards it, so clicks take no
 * action here.
 */
package app.media;

import android.view.View;

import androidx.annotation.NonNull;

import per.goweii.anylayer.Layer;

public final class LayerClickListener implements Layer.OnClickListener {
    @Override
    public final void onClick(@NonNull Layer layer, @NonNull View view) {
        view.getId();
    }
}
