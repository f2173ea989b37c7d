// Stand-in for DiscreteScrollView's ScaleTransformer (com.yarolegovich.discretescrollview), which the app names app.media.CenterScaleTransformer.
package app.media;

import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

/** Scales the centre item to minScale + maxMinDiff, and items one or more away to minScale. */
public class CenterScaleTransformer implements DiscreteScrollItemTransformer {
    public ItemPivot pivotX = ItemPivot.X.CENTER.create();
    public ItemPivot pivotY = ItemPivot.Y.CENTER.create();
    public float minScale = 0.8f;
    public float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        pivotX.setOn(item);
        pivotY.setOn(item);
        float scale = minScale + maxMinDiff * (1 - Math.min(1, Math.abs(position)));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
