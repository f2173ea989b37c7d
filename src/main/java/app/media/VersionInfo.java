/*
 * Serves two unrelated uses, selected by kind. The four-string constructor sets kind 1 and stores
 * version details for a fixed package name, replacing null with UNAVAILABLE so that toString can
 * leave absent parts out. The no-argument constructor sets kind 0 and builds a filter chain made
 * of a source queue, an end callback, a list of installed filters and a list of trailing filters,
 * all guarded by the lock object. applyFilters rewires that chain and works only on kind 0
 * instances, because it casts the fields to those types.
 */
package app.media;

import java.io.Serializable;
import java.util.LinkedList;

public final class VersionInfo {
    public final Serializable buildTag;
    public final int kind;
    public final Object lock;
    public final Object payload;
    public final Serializable revision;
    public final Object versionName;

    public VersionInfo(String versionName, String revision, String buildTag, String lock) {
        this.kind = 1;
        this.payload = "cz.msebera.android.httpclient.client";
        this.versionName = versionName == null ? "UNAVAILABLE" : versionName;
        this.revision = revision == null ? "UNAVAILABLE" : revision;
        this.buildTag = buildTag == null ? "UNAVAILABLE" : buildTag;
        this.lock = lock == null ? "UNAVAILABLE" : lock;
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                String packageName = (String) this.payload;
                String versionName = (String) this.versionName;
                String revision = (String) this.revision;
                String buildTag = (String) this.buildTag;
                String lock = (String) this.lock;
                // Capacity guess: the package name plus 20 for the fixed text and separators, plus
                // each field's length.
                StringBuilder sb = new StringBuilder(packageName.length() + 20 + versionName.length() + revision.length() + buildTag.length() + lock.length());
                sb.append("VersionInfo(");
                sb.append(packageName);
                sb.append(':');
                sb.append(versionName);
                // Optional parts are appended only when present; version 1.0, revision
                // UNAVAILABLE, build tag b2 and lock x give VersionInfo(pkg:1.0:b2)@x.
                if (!"UNAVAILABLE".equals(revision)) {
                    sb.append(':');
                    sb.append(revision);
                }
                if (!"UNAVAILABLE".equals(buildTag)) {
                    sb.append(':');
                    sb.append(buildTag);
                }
                sb.append(')');
                if (!"UNAVAILABLE".equals(lock)) {
                    sb.append('@');
                    sb.append(lock);
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

    public VersionInfo() {
        this.kind = 0;
        this.lock = new Object();
        this.payload = new QueueHost();
        this.versionName = new QueueHost();
        ((QueueHost) this.payload).queue.addListener(((QueueHost) this.versionName).callback);
        // revision holds the installed filters and buildTag holds the filters that follow them;
        // both start empty.
        this.revision = new LinkedList();
        this.buildTag = new LinkedList();
    }

    public final void applyFilters(LinkedList filters) {
        int i;
        // A null list is reported as beauty disabled and then clears whatever chain is installed.
        if (filters == null) {
            StreamStatsReporter.getInstance().reportBeautify("KSY_FILTER_BEAUTY_DISABLE");
        }
        synchronized (this.lock) {
            // When filters are installed, listeners are removed from the last one and from the
            // source before the list is forgotten; with none installed, the source is detached
            // only when new filters are coming.
            if (!((LinkedList) this.revision).isEmpty()) {
                LinkedList linkedList2 = (LinkedList) this.revision;
                ((ClipBase) linkedList2.get(linkedList2.size() - 1)).getConfig().removeAllListeners(false);
                ((QueueHost) this.payload).queue.removeAllListeners(true);
                ((LinkedList) this.revision).clear();
            } else {
                GifLibraryLoader frameSourceBase = ((QueueHost) this.payload).queue;
                if (filters != null && !filters.isEmpty()) {
                    frameSourceBase.removeAllListeners(false);
                }
            }
            // Links the source to the first filter, each filter to the next, and the last to the
            // first trailing filter, or to the end callback when there are none; [A, B] gives
            // source, A, B, callback. With no new filters, the source links straight to that same
            // target.
            if (filters != null && !filters.isEmpty()) {
                GifLibraryLoader frameSourceBase2 = ((QueueHost) this.payload).queue;
                frameSourceBase2.addListener(((ClipBase) filters.get(0)).getItems());
                for (i = 1; i < filters.size(); i++) {
                    ((ClipBase) filters.get(i - 1)).getConfig().addListener(((ClipBase) filters.get(i)).getItems());
                }
                if (((LinkedList) this.buildTag).isEmpty()) {
                    ((ClipBase) filters.get(filters.size() - 1)).getConfig().addListener(((QueueHost) this.versionName).callback);
                } else {
                    ((ClipBase) filters.get(filters.size() - 1)).getConfig().addListener(((ClipBase) ((LinkedList) this.buildTag).get(0)).getItems());
                }
                ((LinkedList) this.revision).addAll(filters);
            } else if (((LinkedList) this.buildTag).isEmpty()) {
                ((QueueHost) this.payload).queue.addListener(((QueueHost) this.versionName).callback);
            } else {
                ((QueueHost) this.payload).queue.addListener(((ClipBase) ((LinkedList) this.buildTag).get(0)).getItems());
            }
        }
        // Reporting runs outside the lock and skips null entries; a SweetyLookupFilter also gets
        // debugEnabled set and has its resource name reported.
        if (filters != null && filters.size() > 0) {
            int j = 0;
            while (j < filters.size()) {
                if (filters.get(j) != null) {
                    if (!(filters.get(j) instanceof SweetyLookupFilter)) {
                        StreamStatsReporter.getInstance().reportBeautify(filters.get(j).getClass().getSimpleName());
                    } else {
                        ((SweetyLookupFilter) filters.get(j)).debugEnabled = true;
                        StreamStatsReporter.getInstance().reportBeautify(filters.get(j).getClass().getSimpleName(), ((SweetyLookupFilter) filters.get(j)).resourceName);
                    }
                }
                j++;
            }
        }
    }
}
