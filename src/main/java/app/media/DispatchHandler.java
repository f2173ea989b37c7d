/*
 * One class implements many unrelated callback interfaces and routes each call to a single target
 * object, cast to the type that callback needs, such as a music fragment, a view, a list, a
 * future, a reflective Type or an activity. Which methods may be called depends on what target the
 * constructor stored. A method whose cast does not match the target throws ClassCastException.
 * kind is fixed by the constructor and changes behaviour only in stop.
 */
package app.media;

import com.google.gson.JsonIOException;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

import com.aldetro.activity.ScreenFaceTrackeActivity;
import com.aldetro.activity.Setting2Activity;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.music.MusicFragment;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;

public final class DispatchHandler
        implements
        ShapeStyler,
        ValueSupplier3,
        ResultCallback4,
        FramePlayerListener,
        Transformer2,
        Callback3,
        PlaybackControl2,
        PlaybackPositionProvider {

    /**
     * Set once per instance: the capacity constructor sets 9, the Preconditions constructor sets
     * 12, and stop branches on it.
     */
    public final int kind;

    /**
     * Left null by the (kind, byte) constructor when kind is 13; every other constructor assigns
     * it.
     */
    public Object target;

    /**
     * Target becomes an ArrayList presized to capacity, which addAllItems then appends to.
     */
    public DispatchHandler(int capacity) {
        kind = 9;
        ArrayList list = new ArrayList(capacity);
        target = list;
    }

    private final void CleanFile() {

    }

    private final void AppDownloaded() {

    }

    /**
     * Completes the wrapped FutureTask2 with an error under its lock and wakes threads waiting on
     * that lock. A call after the task is already done throws IllegalStateException.
     */
    public void setError(Exception error) {
        FutureTask2 futureTask = (FutureTask2) target;
        synchronized (futureTask.lock) {
            if (!futureTask.done) {
                futureTask.done = true;
                // done and error are both written inside the lock before notifyAll, so a waiter
                // that wakes sees both values.
                futureTask.error = error;
                futureTask.lock.notifyAll();
                futureTask.finish();
                return;
            }
        }
        throw new IllegalStateException("Cannot set the error on a completed task.");
    }

    /**
     * A recording in progress ends at the scrolled-to position; the progress is always stored on
     * both the fragment and the global settings.
     */
    @Override
    public void onProgress(int progress) {
        MusicFragment musicFragment = (MusicFragment) target;
        if (musicFragment.recording) {
            musicFragment.finishRecording(progress);
        }
        musicFragment.updateProgress(progress);
        SettingsRegistry.getSettings().seekTo(progress);
    }

    /**
     * Appends the contents of an array, Collection, Iterable or Iterator to the target list,
     * tested in that order. Null is ignored and any other type throws
     * UnsupportedOperationException. An Iterator argument is consumed by the call.
     */
    public void addAllItems(Object items) {
        if (items == null)
            return;
        ArrayList listConfigValue = (ArrayList) target;
        boolean bl = items instanceof Object[];
        if (bl) {
            Object[] objectArray = (Object[]) items;
            int arrayLength = objectArray.length;
            // Empty arrays skip the capacity growth; for example, adding 3 items to a list of 5
            // first reserves room for 8.
            if (arrayLength > 0) {
                listConfigValue.ensureCapacity(listConfigValue.size() + arrayLength);
                Collections.addAll((Collection) listConfigValue, objectArray);
            }
        } else {
            // Collection is tested before Iterable so that addAll copies in one call rather than
            // item by item.
            boolean bl2 = items instanceof Collection;
            if (bl2) {
                Collection collection = (Collection) items;
                listConfigValue.addAll(collection);
            } else {
                boolean bl3 = items instanceof Iterable;
                if (bl3) {
                    Iterable iterable = (Iterable) items;
                    for (Object item : iterable) {
                        listConfigValue.add(item);
                    }
                } else {
                    boolean bl4 = items instanceof Iterator;
                    if (bl4) {
                        Iterator iterator = (Iterator) items;
                        while (iterator.hasNext()) {
                            Object next = iterator.next();
                            listConfigValue.add(next);
                        }
                    } else {
                        UnsupportedOperationException unsupportedOperationException = new UnsupportedOperationException(new StringBuilder().append("Don't know how to spread ").append(items.getClass()).toString());
                        throw unsupportedOperationException;
                    }
                }
            }
        }
    }

    /**
     * Code 0 is ignored. Otherwise the path is split on semicolons and only the first entry
     * becomes the uploader's file, so "a.bin;b.bin" yields a.bin. Then message 2 goes to the
     * uploader's handler and finished is reset.
     */
    public void onFileSelected(int code, Object selected) {
        if (code != 0) {
            File file = (File) selected;
            FirmwareUploader firmwareUploader = (FirmwareUploader) target;
            file.exists();
            String[] paths = file.getPath().split(";");
            File firstFile = new File(paths[0]);
            firstFile.getAbsolutePath();
            firmwareUploader.file = firstFile;
            firmwareUploader.handler.sendEmptyMessage(2);
            firmwareUploader.finished = false;
        }
    }

    /**
     * onBuffering and onPause both release the suppressUpdates hold that onPlay sets, so the
     * fragment takes position updates again.
     */
    @Override
    public void onBuffering() {
        MusicFragment musicFragment = (MusicFragment) target;
        musicFragment.suppressUpdates = false;
    }

    @Override
    public void onComplete() {
        HexUtil timeLineEditor = (HexUtil) target;
        timeLineEditor.getClass();
    }

    @Override
    public void onError() {
        HexUtil timeLineEditor = (HexUtil) target;
        timeLineEditor.getClass();
    }

    @Override
    public void onFrame(FrameEntity entity, boolean selected) {

    }

    @Override
    public void onPause() {
        MusicFragment musicFragment = (MusicFragment) target;
        musicFragment.suppressUpdates = false;
    }

    /**
     * Holds back the fragment's position updates and pauses the global player if it is playing.
     */
    @Override
    public void onPlay() {
        MusicFragment musicFragment = (MusicFragment) target;
        musicFragment.suppressUpdates = true;
        if (SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().pause();
        }
    }

    /**
     * The fragment's controls are refreshed before the new progress is stored.
     */
    @Override
    public void onSeek(int progress) {
        MusicFragment musicFragment = (MusicFragment) target;
        musicFragment.refreshControls();
        SettingsRegistry.getSettings().seekTo(progress);
    }

    @Override
    public void onNext(Object event) {
        final CacheKey2 key = (CacheKey2) event;
        final HexUtil timeLineEditor = (HexUtil) target;
        timeLineEditor.getClass();
    }

    /**
     * Target must be a parameterized type whose first argument is a plain Class, e.g.
     * EnumSet<Color>, which yields an empty EnumSet of that class. A raw type, wildcard or type
     * variable throws JsonIOException.
     */
    @Override
    public Object get2() {
        Type type = (Type) target;
        boolean bl = type instanceof ParameterizedType;
        if (!bl) {
            Object[] args = new Object[]{type.toString()};
            JsonIOException invalidTypeException = new JsonIOException(String.format("Invalid EnumSet type: %s", args));
            throw invalidTypeException;
        }
        Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
        Type elementType = typeArguments[0];
        bl = elementType instanceof Class;
        if (bl) {
            // EnumSet.noneOf throws ClassCastException when the class argument is not an enum
            // type.
            return EnumSet.noneOf((Class) elementType);
        }
        Object[] args = new Object[]{type.toString()};
        JsonIOException invalidTypeException = new JsonIOException(String.format("Invalid EnumSet type: %s", args));
        throw invalidTypeException;
    }

    @Override
    public void start2() {
        int n = this.kind;
    }

    /**
     * Kind 7 treats target as ScreenFaceTrackeActivity, and every other kind treats it as
     * Setting2Activity; either way the activity's back handling runs.
     */
    @Override
    public void stop() {
        int n = this.kind;
        switch (n) {
            default:
                Setting2Activity target = (Setting2Activity) this.target;
                target.onBackPressed();
                break;
            case 7:
                ScreenFaceTrackeActivity target2 = (ScreenFaceTrackeActivity) this.target;
                target2.onBackPressed();
                break;
        }
    }

    /**
     * The Long is handed to PreviewActivity.onUpdate, so target must be that activity and the
     * argument a Long.
     */
    @Override
    public void accept(Object object) {
        Long l = (Long) object;
        PreviewActivity previewActivity = (PreviewActivity) target;
        previewActivity.onUpdate(l);
    }

    /**
     * Asks the target mapper for a delay source for this item, keeps at most one emission of that
     * source and maps it through a ValueMapper built on the item. If the source emits nothing,
     * defaultIfEmpty still supplies the item itself.
     */
    @Override
    public Object apply(Object object) {
        Object delaySource = ((Transformer2) target).apply(object);
        Checks.requireNonNull(delaySource, "The itemDelay returned a null ObservableSource");
        ObservableSource2 observableSource = (ObservableSource2) delaySource;
        final long count = 1L;
        return new TakeObservable<>(observableSource, count).map(new RxFunctions.ValueMapper<>(object)).defaultIfEmpty(object);
    }

    @Override
    @RequiresApi(api = 21)
    public void clearShapeStyle() {
        // Turning clipping off stops the view being clipped to its outline, while the outline
        // provider already set stays in place.
        View view = (View) target;
        view.setClipToOutline(false);
    }

    @Override
    public int getCurrentPosition() {
        VideoFragment videoFragment = (VideoFragment) target;
        return videoFragment.getSafePosition();
    }

    // ElevationShadow
    @Override
    public void setElevationShadow(float elevation) {
        // The one-argument form uses black as the background colour.
        setElevationShadow(Color.BLACK, elevation);
    }

    @Override
    public void setElevationShadow(int color, float elevation) {
        // The colour becomes the view's background, the elevation is set through ViewCompat, and
        // invalidate requests a redraw.
        View view = (View) target;
        view.setBackgroundColor(color);
        ViewCompat.setElevation(view, elevation);
        view.invalidate();
    }

    // ovalRectShape
    @Override
    @RequiresApi(api = 21)
    public void setOvalRectShape() {
        // The null rect is passed on and stored as the provider's bounds.
        Rect rect = null;
        setOvalRectShape(rect);
    }

    @Override
    @RequiresApi(api = 21)
    public void setOvalRectShape(Rect rect) {
        View view = (View) target;
        // Clip-to-outline must be on for the oval outline to clip the content; a new provider is
        // created on each call with the given bounds.
        view.setClipToOutline(true);
        OvalOutlineProvider provider = new OvalOutlineProvider();
        provider.bounds = rect;
        view.setOutlineProvider(provider);
    }

    // RoundRectShape
    @Override
    @RequiresApi(api = 21)
    public void setRoundRectShape(float radius) {
        // As with the oval form, the null rect is passed on and stored as the provider's view
        // bounds.
        Rect rect = null;
        setRoundRectShape(rect, radius);
    }

    @Override
    @RequiresApi(api = 21)
    public void setRoundRectShape(Rect rect, float radius) {
        View view = (View) target;
        view.setClipToOutline(true);
        RoundRectOutlineProvider provider = new RoundRectOutlineProvider();
        provider.radius = radius;
        provider.viewBounds = rect;
        view.setOutlineProvider(provider);
    }

    /**
     * The byte argument only tells this constructor apart from the others. Kind 13 leaves target
     * null; every other kind gets a fresh FutureTask2 for setError.
     */
    public DispatchHandler(int kind, byte unused) {
        this.kind = kind;
        switch (kind) {
            case 13:
                break;
            default:
                FutureTask2 futureTask = new FutureTask2();
                target = futureTask;
                break;
        }
    }


    public DispatchHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The string argument is not stored; kind is always 12 and target is the condition.
     */
    public DispatchHandler(Preconditions condition, String string) {
        kind = 12;
        target = condition;
    }
}
