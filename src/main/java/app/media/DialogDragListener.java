/*
 * DragLayout listener that keeps a reference to the BasisDialog it was created with.
 */
package app.media;

import com.aries.ui.view.DragLayout;
import com.aries.ui.widget.BasisDialog;

public final class DialogDragListener implements DragLayout.OooO00o {

    public final BasisDialog dialog;

    public DialogDragListener(BasisDialog dialog) {
        this.dialog = dialog;
    }
}
