/*
 * Holds a header source with read-only views of its name and alias lists. A null alias list
 * becomes an empty list, and later changes to the passed lists show through the views.
 */
package app.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HeaderInfo {
    public final HeaderSource source;
    public final List<String> names;
    public final List<String> aliases;

    public HeaderInfo(HeaderSource source, ArrayList names, ArrayList alt) {
        this.source = source;
        this.names = Collections.unmodifiableList(names);
        this.aliases = Collections.unmodifiableList(alt == null ? Collections.emptyList() : alt);
    }
}
