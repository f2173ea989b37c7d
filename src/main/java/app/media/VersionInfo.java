package app.media;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * The constructor picks the shape. Kind 1 holds four version strings, and kind 0 holds
 * filter-chain state: a lock, two QueueHosts and two lists. The loosely typed fields are cast
 * according to kind.
 */
public final class VersionInfo {
    public final Serializable buildTag;
    public final int kind;
    public final Object lock;
    public final Object payload;
    public final Serializable revision;
    public final Object versionName;

    public VersionInfo(String str, String str2, String str3, String str4) {
        this.kind = 1;
        this.payload = "cz.msebera.android.httpclient.client";
        // Null arguments become "UNAVAILABLE", and toString treats that value as absent.
        this.versionName = str == null ? "UNAVAILABLE" : str;
        this.revision = str2 == null ? "UNAVAILABLE" : str2;
        this.buildTag = str3 == null ? "UNAVAILABLE" : str3;
        this.lock = str4 == null ? "UNAVAILABLE" : str4;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                String str = (String) this.payload;
                String str3 = (String) this.versionName;
                String str4 = (String) this.revision;
                String str5 = (String) this.buildTag;
                String str2 = (String) this.lock;
                // The extra 20 covers the fixed text "VersionInfo(" (12 chars) plus up to five
                // separators, which is 17.
                StringBuilder sb = new StringBuilder(str.length() + 20 + str3.length() + str4.length() + str5.length() + str2.length());
                sb.append("VersionInfo(");
                sb.append(str);
                sb.append(':');
                sb.append(str3);
                // Revision and build tag appear only when known. The lock value follows '@'
                // outside the parentheses, e.g. "VersionInfo(pkg:1.0)@x".
                if (!"UNAVAILABLE".equals(str4)) {
                    sb.append(':');
                    sb.append(str4);
                }
                if (!"UNAVAILABLE".equals(str5)) {
                    sb.append(':');
                    sb.append(str5);
                }
                sb.append(')');
                if (!"UNAVAILABLE".equals(str2)) {
                    sb.append('@');
                    sb.append(str2);
                }
                return sb.toString();
            default:
                // Kind 0 uses the default Object text.
                return super.toString();
        }
    }

    public VersionInfo() {
        this.kind = 0;
        Object obj = new Object();
        this.lock = obj;
        // The source queue first feeds the sink callback directly, which is the state with no
        // filters.
        this.payload = new QueueHost();
        this.versionName = new QueueHost();
        ((QueueHost) this.payload).queue.addListener(((QueueHost) this.versionName).callback);
        this.revision = new LinkedList();
        this.buildTag = new LinkedList();
    }

    /**
     * Under the lock, the previous chain is detached: the last filter's and the source's listeners
     * are cleared. The new list is then linked as source, f0, f1 and so on through the last
     * filter, which feeds the first buildTag entry or the sink. A null or empty list reconnects
     * the source straight to that next stage. Only null reports the disable event.
     */
    public final void applyFilters(LinkedList linkedList) {
        int i;
        if (linkedList == null) {
            StreamStatsReporter.getInstance().reportBeautify("KSY_FILTER_BEAUTY_DISABLE");
        }
        synchronized (this.lock) {
            if (!((LinkedList) this.revision).isEmpty()) {
                LinkedList linkedList2 = (LinkedList) this.revision;
                ((ClipBase) linkedList2.get(linkedList2.size() - 1)).getConfig().removeAllListeners(false);
                ((QueueHost) this.payload).queue.removeAllListeners(true);
                ((LinkedList) this.revision).clear();
            } else {
                GifLibraryLoader frameSourceBase = ((QueueHost) this.payload).queue;
                // With no previous chain, the source's listeners are cleared only when a non-empty
                // list will replace them.
                if (linkedList != null && !linkedList.isEmpty()) {
                    frameSourceBase.removeAllListeners(false);
                }
            }
            if (linkedList != null && !linkedList.isEmpty()) {
                GifLibraryLoader frameSourceBase2 = ((QueueHost) this.payload).queue;
                frameSourceBase2.addListener(((ClipBase) linkedList.get(0)).getItems());
                for (i = 1; i < linkedList.size(); i++) {
                    ((ClipBase) linkedList.get(i - 1)).getConfig().addListener(((ClipBase) linkedList.get(i)).getItems());
                }
                if (((LinkedList) this.buildTag).isEmpty()) {
                    ((ClipBase) linkedList.get(linkedList.size() - 1)).getConfig().addListener(((QueueHost) this.versionName).callback);
                } else {
                    ((ClipBase) linkedList.get(linkedList.size() - 1)).getConfig().addListener(((ClipBase) ((LinkedList) this.buildTag).get(0)).getItems());
                }
                ((LinkedList) this.revision).addAll(linkedList);
            } else if (((LinkedList) this.buildTag).isEmpty()) {
                ((QueueHost) this.payload).queue.addListener(((QueueHost) this.versionName).callback);
            } else {
                ((QueueHost) this.payload).queue.addListener(((ClipBase) ((LinkedList) this.buildTag).get(0)).getItems());
            }
        }
        // Reporting runs outside the lock and skips null entries. A SweetyLookupFilter also gets
        // debugEnabled set and reports its resource name.
        if (linkedList != null && linkedList.size() > 0) {
            int i2 = 0;
            while (i2 < linkedList.size()) {
                if (linkedList.get(i2) != null) {
                    if (!(linkedList.get(i2) instanceof SweetyLookupFilter)) {
                        StreamStatsReporter.getInstance().reportBeautify(linkedList.get(i2).getClass().getSimpleName());
                    } else {
                        ((SweetyLookupFilter) linkedList.get(i2)).debugEnabled = true;
                        StreamStatsReporter.getInstance().reportBeautify(linkedList.get(i2).getClass().getSimpleName(), ((SweetyLookupFilter) linkedList.get(i2)).resourceName);
                    }
                }
                i2++;
            }
        }
    }
}
