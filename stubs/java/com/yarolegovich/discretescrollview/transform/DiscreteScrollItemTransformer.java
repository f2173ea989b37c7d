// Stand-in for DiscreteScrollItemTransformer (com.yarolegovich.discretescrollview), which the registry doesn't serve.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

/** Changes an item by its distance from the centre, in items (0 at the centre, -1 or 1 one item away). */
public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
