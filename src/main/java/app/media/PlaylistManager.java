/*
 * Holds one lazily created shared instance with two track lists, remote and local, chosen by a
 * boolean flag. It also keeps a path-keyed map of stored beans and a map whose RecordingListener
 * values are notified after changes. upsert copies a bean's timing into the single stored bean for
 * its path, drops overlapping tracks of other paths from the remote list, and reinserts it sorted
 * by start. setChosen and removeAt work through each bean's chosen flag.
 */
package app.media;

import com.aldetro.svplayer.common.data.MusicBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlaylistManager {

    public static volatile PlaylistManager instance;

    /**
     * Double-checked locking: the volatile field makes a finished instance visible to other
     * threads, and the second null check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static PlaylistManager getInstance() {
        if (instance == null) {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager();
                }
            }
        }
        return instance;
    }

    /**
     * upsert reuses one bean per path from here, so repeated upserts of a path update the same
     * object; removeAt drops the entry.
     */
    public final HashMap beanByPath = new HashMap<>();
    /**
     * Copy-on-write lists: iterators work on a snapshot, so removing or setting entries during a
     * loop does not throw ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<MusicBean> localTracks = new CopyOnWriteArrayList<>();
    public final HashMap listeners = new HashMap<>();
    public final CopyOnWriteArrayList<MusicBean> recentTracks = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<MusicBean> remoteTracks = new CopyOnWriteArrayList<>();

    /**
     * Linear scan giving the position of the first bean for which in(query) holds, or -1 when none
     * does.
     */
    public final int indexOf(int query, boolean remote) {
        Iterator iterator = getList(remote).iterator();
        int n = 0;
        while (iterator.hasNext()) {
            if (((MusicBean) iterator.next()).in(query)) {
                return n;
            }
            n++;
        }
        return -1;
    }

    public final CopyOnWriteArrayList getList(boolean isRemote) {
        return isRemote ? remoteTracks : localTracks;
    }

    public final void upsert(MusicBean bean, boolean notifyListeners) {
        HashMap map = beanByPath;
        MusicBean stored;
        if (map.containsKey(bean.path)) {
            stored = (MusicBean) map.get(bean.path);
        } else {
            stored = new MusicBean(bean.path);
            map.put(bean.path, stored);
        }
        // Loop beans keep their own end, others end at start plus selectDuration, capped by the
        // settings duration; e.g. start 1000, selectDuration 5000, cap 4000 gives end 4000.
        int end = Math.min(SettingsRegistry.getSettings().getDuration(),
                bean.loop ? bean.insertTimeLineEnd : bean.insertTimeLineStart + bean.selectDuration);
        stored.id = bean.id;
        stored.selectDuration = bean.selectDuration;
        int index = 0;
        // The stored bean always leaves upsert unchosen.
        stored.chosen = false;
        stored.selectStart = bean.selectStart;
        stored.insertTimeLineStart = bean.insertTimeLineStart;
        stored.insertTimeLineEnd = end;
        // upsert always edits the remote list.
        List list = getList(true);
        // Drop tracks of other files whose time range overlaps the new one
        for (int i = 0; i < list.size(); i++) {
            MusicBean other = (MusicBean) list.get(i);
            int start = stored.insertTimeLineStart;
            int otherStart = other.insertTimeLineStart;
            // A track survives only if both new endpoints fall outside it and the new range does
            // not enclose it; e.g. new 1000..4000 removes 2000..3000 but keeps 5000..6000.
            if (start < otherStart || start > other.insertTimeLineEnd) {
                int stop = stored.insertTimeLineEnd;
                if ((stop < otherStart || stop > other.insertTimeLineEnd)
                        && (start > otherStart || stop < other.insertTimeLineEnd)) {
                    continue;
                }
            }
            MusicBean current = (MusicBean) list.get(i);
            if (!stored.path.equals(current.path)) {
                list.remove(list.get(i));
                // Removal shifts the next entry into slot i, so i is stepped back to check it.
                i--;
            }
        }
        // Take the stored bean out so it is placed once, at its new sorted position
        list.remove(stored);
        // Keep the list ordered by start time; an entry with the same start is replaced
        for (MusicBean other : (List<MusicBean>) list) {
            int start = bean.insertTimeLineStart;
            int otherStart = other.insertTimeLineStart;
            // index counts entries starting earlier; e.g. starts 0, 2000, 5000 and new start 3000
            // give index 2.
            if (start < otherStart) {
                break;
            }
            // An entry with the same start is overwritten by the stored bean instead of adding a
            // second one.
            if (start == otherStart) {
                list.set(index, stored);
                if (notifyListeners) {
                    for (RecordingListener listener : (Collection<RecordingListener>) listeners.values()) {
                        listener.onRecordsChanged();
                    }
                }
                return;
            }
            index++;
        }
        // If no later start was found, index equals the size and the bean is appended.
        list.add(index, stored);
        if (notifyListeners) {
            for (RecordingListener listener : (Collection<RecordingListener>) listeners.values()) {
                listener.onRecordsChanged();
            }
        }
    }

    /**
     * Removes the chosen track of the list; {@code n} is only range-checked.
     */
    public final void removeAt(int n, boolean isRemote) {
        // Only the first chosen bean found is removed. Listeners still get onPanelToggle when none
        // is chosen, provided n is in range.
        List list = getList(isRemote);
        if (n >= 0 && n < list.size()) {
            MusicBean removed = null;
            for (int i = 0; i < list.size(); i++) {
                if (((MusicBean) list.get(i)).chosen) {
                    removed = (MusicBean) list.remove(i);
                    break;
                }
            }
            if (removed != null) {
                beanByPath.remove(removed.path);
            }
            for (RecordingListener listener : (Collection<RecordingListener>) listeners.values()) {
                listener.onPanelToggle(isRemote);
            }
        }
    }

    public final void setChosen(int n, boolean chosen, boolean isRemote) {
        // Clearing every flag in both lists first leaves only index n of the selected list chosen
        // by this call; an out-of-range n just clears all.
        if (chosen) {
            for (int i = 0; i < remoteTracks.size(); i++) {
                remoteTracks.get(i).chosen = false;
            }
            for (int i = 0; i < localTracks.size(); i++) {
                localTracks.get(i).chosen = false;
            }
            List list = getList(isRemote);
            if (n >= 0 && n < list.size()) {
                ((MusicBean) list.get(n)).chosen = true;
            }
        } else {
            List list = getList(isRemote);
            if (n >= 0 && n < list.size()) {
                ((MusicBean) list.get(n)).chosen = false;
            }
        }
        // Listeners are told even when n is out of range.
        for (RecordingListener listener : (Collection<RecordingListener>) listeners.values()) {
            listener.onChosen(n, chosen, isRemote);
        }
    }
}
