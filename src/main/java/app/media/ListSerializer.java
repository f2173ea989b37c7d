/*
 * Serializer over a fixed list of entries: getItems returns the list given at construction, and
 * writeEntry writes each key-value pair of an entry with the secondary charset.
 */
package app.media;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public final class ListSerializer extends AbstractSerializer {

    /**
     * Stored as given, not copied, so later changes to the caller's list show up in getItems.
     */
    public final List<Entry> data;

    public ListSerializer(String tag, List data) {
        super(tag);
        this.data = data;
    }

    @Override
    public final void writeEntry(Entry entry, OutputStream outputStream) throws IOException {
        // Pairs are written in the order of entry.pairs, with nothing written between them here.
        for (KeyValue keyValue : entry.pairs) {
            AbstractSerializer.writeKeyValue(keyValue, Charsets2.secondaryCharset, outputStream);
        }
    }

    @Override
    public final List<Entry> getItems() {
        return data;
    }
}
