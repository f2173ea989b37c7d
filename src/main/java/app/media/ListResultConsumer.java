/*
 * A callback that receives a list of colours and passes it to the owner's subtitle style view.
 */
package app.media;

import java.util.List;

public final class ListResultConsumer implements Callback3 {
    public final int mode;
    public final DisplayOptions owner;

    public ListResultConsumer(DisplayOptions owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // Callback3
    public final void accept(Object obj) {
        // The result is cast to List, and the owner's view is cast to SubtitleStyleView. A value
        // of any other type throws ClassCastException.
        List list = (List) obj;
        // Mode 0 shows the stroke colours. Every other mode shows the text colours.
        switch (this.mode) {
            case 0:
                ((SubtitleStyleView) this.owner.view).showStrokeColors(list);
                return;
            default:
                ((SubtitleStyleView) this.owner.view).showTextColors(list);
                return;
        }
    }
}
