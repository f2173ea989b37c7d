/*
 * Loads photos and videos from the device media store for a set of bucket names, groups them by
 * the time they were added, and hands the result to the playback fragment. load obtains the shared
 * MediaCache and starts a MediaLoadTask. Its background step rebuilds the cache's item list and
 * its per-date image and video maps under the cache lock, then merges them into one date-ordered
 * TreeMap. onPostExecute stores that map in groups and shows all, image-only or video-only groups
 * according to the fragment's mode. getImageGroups, getVideoGroups and applyShowMode later derive
 * their views from the same groups. bucketNames must be set before load, and view, when set, must
 * be a CAPPlaybackFragment.
 */
package cap.playback;

import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class MediaLoader {

    /**
     * Set by load to the process-wide MediaCache singleton; the background task clears and refills
     * its collections on every load.
     */
    public MediaCache cache;
    /**
     * Merged, date-ordered result of the last load that returned a map; it stays null until then,
     * and a null result keeps the previous value.
     */
    public TreeMap<MediaCache.DateGroup, List<PlaybackItem>> groups;
    /**
     * Receives the loading state and the groups to show; every use casts it to CAPPlaybackFragment
     * and is skipped while it is null.
     */
    public PlaybackListener view;
    /**
     * Bucket display names to scan; when this is null the task returns null and loads nothing, and
     * null or empty entries are skipped.
     */
    public String[] bucketNames;
    public enum EventType {
        EventHGPhotoCreate(0),
        EventHGPhotoDel(1);

        private int mValue;

        /**
         * Each constant carries an int code, 0 or 1, kept in mValue.
         */
        private EventType(int eventType) {
            this.mValue = eventType;
        }
    }
    public static final class VideoDeletedEvent {}

    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the main
     * thread and lock and unlock the fragment's controls around it.
     */
    public final class MediaLoadTask extends AsyncTask<Void, TreeMap, TreeMap> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // Shows the loading view and disables the three mode buttons and the select button
            // until onPostExecute turns them back on.
            if (MediaLoader.this.view != null) {
                CAPPlaybackFragment fragment = (CAPPlaybackFragment) MediaLoader.this.view;
                fragment.loadingView.setVisibility(View.VISIBLE);
                fragment.allButton.setEnabled(false);
                fragment.picButton.setEnabled(false);
                fragment.videoButton.setEnabled(false);
                fragment.selectButton.setEnabled(false);
                System.currentTimeMillis();
            }
        }

        @Override
        public final void onProgressUpdate(TreeMap[]  treeMapArr) {
            super.onProgressUpdate(treeMapArr);
        }

        @Override
        public final void onPostExecute(TreeMap treeMap) {
            super.onPostExecute(treeMap);
            if (MediaLoader.this.view != null) {
                CAPPlaybackFragment fragment = (CAPPlaybackFragment) MediaLoader.this.view;
                fragment.loadingView.setVisibility(View.INVISIBLE);
                fragment.allButton.setEnabled(true);
                fragment.picButton.setEnabled(true);
                fragment.videoButton.setEnabled(true);
                fragment.selectButton.setEnabled(true);
                System.currentTimeMillis();
            }
            // A null map comes from doInBackground only when bucketNames is null; the buttons are
            // still re-enabled, but groups and the display keep their old contents.
            if (treeMap != null) {
                MediaLoader.this.groups = treeMap;
                // SHOW_MODE_ALL shows the merged map itself, SHOW_MODE_PIC shows a filtered image
                // copy, and any other mode shows a filtered video copy.
                if (MediaLoader.this.view != null) {
                    ((CAPPlaybackFragment) MediaLoader.this.view).showGroups(((CAPPlaybackFragment) MediaLoader.this.view).showMode == CAPPlaybackFragment.ShowMode.SHOW_MODE_ALL ? MediaLoader.this.groups : ((CAPPlaybackFragment) MediaLoader.this.view).showMode == CAPPlaybackFragment.ShowMode.SHOW_MODE_PIC ? MediaLoader.this.getImageGroups() : MediaLoader.this.getVideoGroups());
                }
            }
        }

        @Override
        public final TreeMap doInBackground(Void[]  voidArr) {
            System.currentTimeMillis();
            if (MediaLoader.this.bucketNames != null) {
                MediaCache mediaCache = MediaLoader.this.cache;
                // All three collections are cleared before the scan, so each load rebuilds them
                // from scratch; items from every bucket then build up in the same collections.
                mediaCache.all.clear();
                mediaCache.imageGroups.clear();
                mediaCache.videoGroups.clear();
                // For each bucket, videos are queried before images, and each query has its own
                // catch, so a failure in one still lets the other run.
                for (String name : bucketNames) {
                    if (!TextUtils.isEmpty(name)) {
                        //video
                        System.currentTimeMillis();

                        try {
                            // Only rows in the named bucket with a positive size and width are
                            // returned, in ascending id order; the bucket name is bound as a
                            // selection argument.
                            String selection = "_size>0 AND width>0 AND bucket_display_name=?";
                            Cursor query = mediaCache.resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID, "_data", "date_added", MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.WIDTH}, selection, new String[]{name}, MediaStore.Video.Media._ID + " asc");
                            if (query != null) {
                                // The loop runs getCount times and advances in finally, so a row
                                // that throws is logged and skipped without stalling or repeating
                                // the cursor position.
                                query.moveToFirst();
                                for (int i = 0; i < query.getCount(); i++) {
                                    try {
                                        int id = query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                                        String path = query.getString(query.getColumnIndexOrThrow("_data"));
                                        long addedSeconds = query.getLong(query.getColumnIndexOrThrow("date_added"));
                                        boolean exists = false;
                                        if (path != null) {
                                            // Rows whose _data is null or whose file no longer
                                            // exists on disk are dropped.
                                            exists = new File(path).exists();
                                        }
                                        if (exists) {
                                            PlaybackItem playbackItem = new PlaybackItem();
                                            // date_added holds seconds, and multiplying by 1000
                                            // gives the milliseconds DateFormat takes, e.g. 90
                                            // becomes 90000; this formatted string is also what
                                            // the DateGroup key is built from.
                                            playbackItem.mAddedTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", addedSeconds * 1000).toString();
                                            playbackItem.mDuration = query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                                            playbackItem.mPathString = path;
                                            playbackItem.mid = id;
                                            playbackItem.mHeight = query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                                            playbackItem.mWidth = query.getInt(query.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                                            playbackItem.name = query.getString(query.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                                            String rotation = null;
                                            // fall back to the file's metadata when the store has no size
                                            if (playbackItem.mHeight == 0 || playbackItem.mWidth == 0) {
                                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                                try {
                                                    retriever.setDataSource(path);
                                                    // If the retriever returns no width or height,
                                                    // Integer.valueOf throws and the row's catch drops
                                                    // the item, because the item is only added to the
                                                    // cache further down.
                                                    int width = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)).intValue();
                                                    playbackItem.mHeight = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                                    playbackItem.mWidth = width;
                                                    rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                                                } finally {
                                                    // Released in finally, so the retriever is freed
                                                    // even when reading or parsing the metadata throws.
                                                    retriever.release();
                                                }
                                            }
                                            // rotation is only set by the fallback above, so the
                                            // swap applies only to items read through it. With a
                                            // quarter turn, a landscape size becomes portrait:
                                            // 1920x1080 at 90 becomes 1080x1920.
                                            if (!TextUtils.isEmpty(rotation) && (rotation.equals("90") || rotation.equals("270"))) {
                                                int width = playbackItem.mWidth;
                                                int height = playbackItem.mHeight;
                                                // Only a landscape size is swapped, so a size that
                                                // is already portrait is kept as it is.
                                                if (width > height) {
                                                    playbackItem.mWidth = height;
                                                    playbackItem.mHeight = width;
                                                }
                                            }
                                            playbackItem.mType = MediaCache.MediaType.Type_VIDEO;
                                            // Adds under the cache lock, which the merge step also
                                            // holds; a date key not yet present gets a fresh
                                            // one-item list, and an existing key's list is
                                            // appended to.
                                            synchronized (mediaCache.lock) {
                                                mediaCache.all.add(playbackItem);
                                                MediaCache.DateGroup dateGroup = new MediaCache.DateGroup(playbackItem.mAddedTime);
                                                if (mediaCache.videoGroups.containsKey(dateGroup)) {
                                                    mediaCache.videoGroups.get(dateGroup).add(playbackItem);
                                                } else {
                                                    List<PlaybackItem> arrayList = new ArrayList<>();
                                                    arrayList.add(playbackItem);
                                                    mediaCache.videoGroups.put(dateGroup, arrayList);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        query.moveToNext();
                                    }
                                }
                                query.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }

                        //photo
                        System.currentTimeMillis();
                        try {
                            String selection = "_size>0 AND width>0 AND bucket_display_name=?";
                            Cursor query2 = mediaCache.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, "_data", "date_added", MediaStore.Images.Media.DISPLAY_NAME}, selection, new String[]{name}, MediaStore.Images.Media._ID + " asc");
                            if (query2 != null) {
                                query2.moveToFirst();
                                for (int i5 = 0; i5 < query2.getCount(); i5++) {
                                    try {
                                        int id = query2.getInt(query2.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                        String path = query2.getString(query2.getColumnIndexOrThrow("_data"));
                                        long addedSeconds = query2.getLong(query2.getColumnIndexOrThrow("date_added"));
                                        PlaybackItem playbackItem2 = new PlaybackItem();
                                        playbackItem2.mAddedTime = DateFormat.format("yyyy-MM-dd HH:mm:ss", addedSeconds * 1000).toString();

                                        playbackItem2.mid = id;
                                        playbackItem2.mPathString = path;
                                        playbackItem2.mType = MediaCache.MediaType.Type_IMG;
                                        // Images get no duration or size from this query, and both
                                        // location fields start as empty strings.
                                        playbackItem2.mLocation = "";
                                        playbackItem2.mLocation1 = "";
                                        playbackItem2.name = query2.getString(query2.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME));
                                        // Unlike the video path, the item is built before the
                                        // existence check and is discarded when the path is null
                                        // or the file is gone.
                                        if (playbackItem2.mPathString != null && new File(playbackItem2.mPathString).exists()) {
                                            synchronized (mediaCache.lock) {
                                                mediaCache.all.add(playbackItem2);
                                                MediaCache.DateGroup dateGroup2 = new MediaCache.DateGroup(playbackItem2.mAddedTime);
                                                if (mediaCache.imageGroups.containsKey(dateGroup2)) {
                                                    mediaCache.imageGroups.get(dateGroup2).add(playbackItem2);
                                                } else {
                                                    ArrayList arrayList2 = new ArrayList();
                                                    arrayList2.add(playbackItem2);
                                                    mediaCache.imageGroups.put(dateGroup2, arrayList2);
                                                }
                                            }
                                        }
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    } finally {
                                        query2.moveToNext();
                                    }
                                }
                                query2.close();
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }

                        System.currentTimeMillis();

                    }
                }
                System.currentTimeMillis();
                // merge the image and video groups by date
                MediaCache resultCache = MediaLoader.this.cache;
                // The result is ordered by DateComparator; putAll inserts the cache's own image
                // list objects, not copies.
                TreeMap<MediaCache.DateGroup, List<PlaybackItem>> result = new TreeMap<>(new MediaCache.DateComparator());
                synchronized (resultCache.lock) {
                    result.putAll(resultCache.imageGroups);
                    for (Map.Entry<MediaCache.DateGroup, List<PlaybackItem>> entry : resultCache.videoGroups.entrySet()) {
                        // When a date has both kinds, a new list holding the images followed by
                        // the videos replaces the entry, which leaves the cache's image list
                        // unchanged; e.g. 2 images and 3 videos on one date give one list of 5.
                        if (result.containsKey(entry.getKey())) {
                            List<PlaybackItem> merged = new ArrayList<>(result.get(entry.getKey()));
                            merged.addAll(entry.getValue());
                            result.put(entry.getKey(), merged);
                            continue;
                        }
                        // Otherwise the cache's video list is inserted as it is; lists created
                        // during the scan always start with one item, so this check only keeps out
                        // empty lists.
                        if (entry.getValue().size() > 0) {
                            result.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
                return result;
            }
            // Reached only when bucketNames is null; onPostExecute then leaves groups untouched.
            return null;
        }
    }

    /**
     * Creates the MediaCache singleton on first use inside a class-level lock, so concurrent
     * callers get one instance. Each call then starts a new task on the shared thread pool
     * executor, and every such task clears and refills that same cache.
     */
    public final void load(FragmentActivity context) {
        MediaCache mediaCache;
        synchronized (MediaCache.class) {
            if (MediaCache.instance == null) {
                MediaCache.instance = new MediaCache(context);
            }
            mediaCache = MediaCache.instance;
        }
        this.cache = mediaCache;
        new MediaLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public final TreeMap<MediaCache.DateGroup, List<PlaybackItem>> getImageGroups() {
        // Builds a new map with the same comparator that holds only the image items of each date
        // and drops dates left without any; groups must already be non-null, as after a load that
        // returned a map.
        TreeMap<MediaCache.DateGroup, List<PlaybackItem>> treeMap = new TreeMap<>(new MediaCache.DateComparator());
        for (Map.Entry<MediaCache.DateGroup, List<PlaybackItem>> entry : this.groups.entrySet()) {
            List<PlaybackItem> arrayList = new ArrayList<>();
            for (PlaybackItem playbackItem : entry.getValue()) {
                if (playbackItem.mType == MediaCache.MediaType.Type_IMG) {
                    arrayList.add(playbackItem);
                }
            }
            if (arrayList.size() > 0) {
                treeMap.put(entry.getKey(), arrayList);
            }
        }
        return treeMap;
    }

    public final TreeMap<MediaCache.DateGroup, List<PlaybackItem>> getVideoGroups() {
        // Same filtering as getImageGroups but keeps Type_VIDEO items, again leaving out dates
        // with no videos and needing groups to be non-null.
        TreeMap<MediaCache.DateGroup, List<PlaybackItem>> treeMap = new TreeMap<>(new MediaCache.DateComparator());
        for (Map.Entry<MediaCache.DateGroup, List<PlaybackItem>> entry : this.groups.entrySet()) {
            List<PlaybackItem> arrayList = new ArrayList<>();
            for (PlaybackItem playbackItem : entry.getValue()) {
                if (playbackItem.mType == MediaCache.MediaType.Type_VIDEO) {
                    arrayList.add(playbackItem);
                }
            }
            if (arrayList.size() > 0) {
                treeMap.put(entry.getKey(), arrayList);
            }
        }
        return treeMap;
    }

    /**
     * Counts items flagged mIsSelected across every group, e.g. groups of 3 and 2 items with one
     * selected in each give 2; returns 0 before any load has set groups.
     */
    public final int getSelectedCount() {
        if (this.groups == null) {
            return 0;
        }
        int count = 0;
        for (Map.Entry<MediaCache.DateGroup, List<PlaybackItem>> entry : this.groups.entrySet()) {
            for (PlaybackItem playbackItem : entry.getValue()) {
                count += playbackItem.mIsSelected ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Shows the stored groups again for the given mode, using the same choice as onPostExecute;
     * does nothing while view is null.
     */
    public final void applyShowMode(CAPPlaybackFragment.ShowMode showMode) {
        if (this.view == null) {
            return;
        }
        ((CAPPlaybackFragment) this.view).showGroups(showMode == CAPPlaybackFragment.ShowMode.SHOW_MODE_ALL ? this.groups : showMode == CAPPlaybackFragment.ShowMode.SHOW_MODE_PIC ? getImageGroups() : getVideoGroups());
    }
}
