/*
 * Callback for receiving a list of items and the current selection of commands.
 */
package app.media;

import java.util.ArrayList;

public interface ItemListener {

    void onItems(ArrayList items);

    void onItemsChanged(ArrayList<BleCommand> selection);

}
