package app.media;

import java.util.List;

public final class ListResultConsumer implements Callback3 {
    public final int mode;
    public final DisplayOptions owner;

    public ListResultConsumer(DisplayOptions displayOptions, int i) {
        this.mode = i;
        this.owner = displayOptions;
    }

    @Override // Callback3
    public final void accept(Object obj) {
        List list = (List) obj;
        // Mode 0 shows the full list. Every other mode shows it as the filtered list.
        switch (this.mode) {
            case 0:
                ((ListRenderer) ((ItemHost) this.owner.host)).showList(list);
                return;
            default:
                ((ListRenderer) ((ItemHost) this.owner.host)).showFilteredList(list);
                return;
        }
    }
}
