/*
 * Implements many callback interfaces on one untyped target, and each method casts that target to
 * the single type it needs, so only the methods matching what the instance was built with can be
 * called without a ClassCastException. The kind field picks the branch in stop and the default
 * target in the one-argument constructor. The annotation methods expect a Config target and grow
 * AnnotationBuilder chains, expanding annotation bundles through their meta-annotations.
 * copyStream expects a ByteArrayPool, get2 a Type, get a Throwable, and the remaining callbacks
 * forward to fragments, activities, subscribers or the shared player settings.
 */
package app.media;

import com.google.gson.JsonIOException;

import com.aldetro.activity.SettingActivity;
import com.aldetro.activity.StoryPreviewActivity;
import com.aldetro.activity.WatermarkSettingActivity;
import com.aldetro.svplayer.clip.entity.FrameEntity;
import com.aldetro.svplayer.sticker.fragment.StickerEditorFragment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;

public class MultiTargetHandler implements ValueSupplier3, ValueSupplier2, Task2, PlaybackControl2, FramePlayerListener, Callback3 {
    /**
     * Zero-length arrays that can be shared, since an empty array has no elements to change.
     */
    public static final ResolvedAnnotations[] EMPTY_MAPPINGS = new ResolvedAnnotations[0];
    public static final Annotation[] EMPTY_ANNOTATIONS = new Annotation[0];
    /**
     * Fixed at construction; it selects the branch in stop and the initial target in the
     * one-argument constructor.
     */
    public final int kind;
    /**
     * The object every method casts and forwards to; calling a method whose cast does not match
     * this object throws ClassCastException.
     */
    public Object target;

    private final void releaseState() {
    }

    private final void resetState() {
    }

    @Override
    public void onProgress(int position) {
        ((StickerEditorFragment) this.target).onPositionChanged(position);
    }

    @Override
    public void stop() {
        // Kind 8 treats the target as a SettingActivity; every other kind treats it as a
        // WatermarkSettingActivity.
        switch (this.kind) {
            case 8:
                ((SettingActivity) this.target).onBackPressed();
                return;
            default:
                ((WatermarkSettingActivity) this.target).onBackPressed();
                return;
        }
    }

    public MultiTargetHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public MultiTargetHandler(int kind) {
        this.kind = kind;
        // Kind 3 starts with a synchronized map, kind 5 leaves the target null, and every other
        // kind uses Errors.NULL_POINTER_ERROR.
        switch (kind) {
            case 3:
                this.target = Collections.synchronizedMap(new HashMap());
                return;
            case 5:
                return;
            default:
                this.target = Errors.NULL_POINTER_ERROR;
                return;
        }
    }

    @Override
    public void start2() {
        int i = this.kind;
    }

    @Override
    public Object get2() {
        // Target must be a Type. Only a parameterized type whose first argument is a Class yields
        // an EnumMap; a raw type or a wildcard or type-variable key throws JsonIOException.
        Type type = (Type) this.target;
        if (type instanceof ParameterizedType) {
            Type p0 = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (p0 instanceof Class) {
                return new EnumMap((Class) p0);
            }
            throw new JsonIOException("Invalid EnumMap type: " + type.toString());
        }
        throw new JsonIOException("Invalid EnumMap type: " + type.toString());
    }

    /**
     * Adds each annotation in order and, for a bundle annotation, also pulls in its
     * meta-annotations; the value returned by each add is what gets carried forward.
     */
    public AnnotationBuilder applyAnnotations(AnnotationBuilder builder, Annotation[] annotations) {
        AnnotationBuilder builder2 = builder;
        for (Annotation annotation : annotations) {
            builder2 = builder2.add(annotation);
            if (((Config) this.target).isAnnotationBundle(annotation)) {
                builder2 = applyAnnotationBundle(builder2, annotation);
            }
        }
        return builder2;
    }

    @Override
    public void onFrame(FrameEntity frameEntity, boolean z) {
    }

    @Override
    public void onPause() {
        ((StickerEditorFragment) this.target).needsUpdate = false;
    }

    @Override
    public void onPlay() {
        // Pauses the shared player only when it reports that it is playing.
        if (SettingsRegistry.getSettings().isPlaying()) {
            SettingsRegistry.getSettings().pause();
        }
    }

    @Override
    public void onSeek(int position) {
        ((StickerEditorFragment) this.target).scheduleTick();
        SettingsRegistry.getSettings().seekTo(position);
    }

    /**
     * Same expansion as applyAnnotations, but starting from AnnotationBuilder.Defaults.builder.
     */
    public AnnotationBuilder resolveAnnotations(Annotation[] annotations) {
        AnnotationBuilder annotationSet = AnnotationBuilder.Defaults.builder;
        for (Annotation annotation : annotations) {
            annotationSet = annotationSet.add(annotation);
            if (((Config) this.target).isAnnotationBundle(annotation)) {
                annotationSet = applyAnnotationBundle(annotationSet, annotation);
            }
        }
        return annotationSet;
    }

    public AnnotationBuilder applyAnnotationBundle(AnnotationBuilder annotationSet, Annotation annotation) {
        AnnotationBuilder annotationSet2 = annotationSet;
        // Target and Retention are skipped so they are never copied. A nested bundle is expanded
        // only when it is not already present, which stops the recursion when bundles refer to
        // each other.
        for (Annotation ak : TypeUtils.getClassAnnotations(annotation.annotationType())) {
            if (!(ak instanceof Target) && !(ak instanceof Retention)) {
                if (((Config) this.target).isAnnotationBundle(ak)) {
                    if (!annotationSet2.contains(ak)) {
                        annotationSet2 = applyAnnotationBundle(annotationSet2.add(ak), ak);
                    }
                } else {
                    annotationSet2 = annotationSet2.add(ak);
                }
            }
        }
        return annotationSet2;
    }

    public void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        ByteArrayPool caVar = (ByteArrayPool) this.target;
        // Borrows a buffer from the pool and reads at most 16384 bytes per pass until read returns
        // -1; the finally block releases the buffer even when a read or write throws.
        byte[] byteBuffer = caVar.get(16384);
        try {
            while (true) {
                int read = inputStream.read(byteBuffer, 0, 16384);
                if (read != -1) {
                    outputStream.write(byteBuffer, 0, read);
                } else {
                    return;
                }
            }
        } finally {
            caVar.release(byteBuffer);
        }
    }

    @Override
    public Object get() {
        // Hands the target, cast to Throwable, to tryOnError on a new subject and returns that
        // subject.
        NullCheckingSubject nullCheckingSubject = new NullCheckingSubject();
        nullCheckingSubject.tryOnError((Throwable) this.target);
        return nullCheckingSubject;
    }

    @Override
    public void run() {
        ((Subscriber) this.target).onComplete();
    }

    @Override
    public void accept(Object obj) {
        Long value = (Long) obj;
        ((StoryPreviewActivity) this.target).onUpdate(value);
    }

    /**
     * Like applyAnnotations, but skips annotations the builder already contains and expands a
     * bundle's meta-annotations one level here, leaving deeper levels to applyAnnotationBundle.
     */
    public AnnotationBuilder applyAnnotationsFiltered(AnnotationBuilder builder, Annotation[] annotations) {
        AnnotationBuilder builder2 = builder;
        for (Annotation annotation : annotations) {
            if (!builder2.contains(annotation)) {
                AnnotationBuilder builder3 = builder2.add(annotation);
                if (((Config) this.target).isAnnotationBundle(annotation)) {
                    for (Annotation ak : TypeUtils.getClassAnnotations(annotation.annotationType())) {
                        if (!(ak instanceof Target) && !(ak instanceof Retention)) {
                            if (!builder3.contains(ak)) {
                                builder3 = builder3.add(ak);
                                if (((Config) this.target).isAnnotationBundle(ak)) {
                                    builder3 = applyAnnotationBundle(builder3, ak);
                                }
                            }
                        }
                    }
                }
                builder2 = builder3;
            }
        }
        return builder2;
    }
}
