// Stand-in for DiscreteScrollView's Pivot (com.yarolegovich.discretescrollview), which the app names app.media.ItemPivot.
package app.media;

import android.view.View;

/** A point on one axis of an item (here its centre) that scaling turns about. */
public class ItemPivot {
    private final boolean xAxis;
    private final float fraction;

    private ItemPivot(boolean xAxis, float fraction) {
        this.xAxis = xAxis;
        this.fraction = fraction;
    }

    public void setOn(View view) {
        if (xAxis) view.setPivotX(view.getWidth() * fraction);
        else view.setPivotY(view.getHeight() * fraction);
    }

    public enum X {
        CENTER(0.5f);

        private final float fraction;

        X(float fraction) {
            this.fraction = fraction;
        }

        public ItemPivot create() {
            return new ItemPivot(true, fraction);
        }
    }

    public enum Y {
        CENTER(0.5f);

        private final float fraction;

        Y(float fraction) {
            this.fraction = fraction;
        }

        public ItemPivot create() {
            return new ItemPivot(false, fraction);
        }
    }
}
