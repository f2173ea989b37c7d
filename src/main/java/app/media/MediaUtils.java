/*
 * Groups helpers used across the media editor and player: OpenGL ES shader, program and texture
 * setup; big-endian readers that pull integers, fixed-point numbers and strings from a ByteBuffer,
 * each advancing its position; converters between editor beans and the player's effect and video
 * entities; RxJava-style helpers that either subscribe scalar Callables or serialize terminal
 * signals through a caller-owned AtomicInteger and AtomicThrowable; and small math, geometry and
 * range helpers. The GL helpers chain: createProgram calls compileShader twice, and both use
 * checkGlError, so they need a current GL context on the calling thread. The filter and transition
 * converters read the EditVideoModel singleton to attach the next video. The instance side holds
 * no data of its own.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;

import com.coremedia.iso.Utf8;

import io.reactivex.internal.util.AtomicThrowable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svplayer.common.data.FilterBean;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.common.data.MusicBean;
import com.aldetro.svplayer.common.data.TransitionBean;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.data.EffectsResultEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an object the class acts as an empty frame cache that never stores or returns frames, a
 * Bitmap listener that ignores results, and a mapper that turns a list of permission results into
 * one Boolean.
 */
public class MediaUtils implements FrameCache, ResultListener<Bitmap>, Transformer2 {
    public static MediaUtils instance;

    /**
     * Reads one GL error flag and throws with the operation name attached, so a failed call
     * surfaces at the step that caused it rather than at a later GL call; the GL helpers below
     * call it right after each creating or attaching step.
     */
    public static void checkGlError(String operation) {
        int errorCode = GLES20.glGetError();
        if (errorCode != GLES20.GL_NO_ERROR) {
            String msg = operation + ": glError 0x" + errorCode;
            throw new RuntimeException(msg);
        }
    }

    /**
     * Widens a signed byte to 0..255; for example byte -1 becomes 256 + (-1) = 255, while 127
     * stays 127. The byte-buffer readers build every multi-byte value from this.
     */
    public static int unsignedByte(byte b) {
        return b < 0 ? 256 + b : b;
    }

    /**
     * Treats null the same as an empty collection, so callers need no separate null check.
     */
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * GL returns -1 for an attribute or uniform name it cannot find in a linked program, so any
     * negative location fails here with the label in the message.
     */
    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    /**
     * Returns the value pinned into [min, max]; equal bounds yield that bound, and a NaN input
     * passes through because both comparisons are false. For example clampDouble(12.5, 0, 10)
     * returns 10.
     */
    public static double clampDouble(double coerceIn, double minimumValue, double maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximumValue +
                            " is less than minimum " + minimumValue + "."
            );
        }
        if (coerceIn < minimumValue) {
            return minimumValue;
        }
        if (coerceIn > maximumValue) {
            return maximumValue;
        }
        return coerceIn;
    }

    /**
     * Same rule as clampDouble for floats: clampFloat(-0.2f, 0f, 1f) returns 0f, and min greater
     * than max throws before any comparison.
     */
    public static float clampFloat(float coerceIn, float minimumValue, float maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximumValue +
                            " is less than minimum " + minimumValue + "."
            );
        }
        if (coerceIn < minimumValue) {
            return minimumValue;
        }
        if (coerceIn > maximumValue) {
            return maximumValue;
        }
        return coerceIn;
    }

    /**
     * The lower bound is fixed at zero, so a negative maximum always throws; clampLong(-5, 100)
     * returns 0 and clampLong(150, 100) returns 100.
     */
    public static long clampLong(long coerceIn, long maximumValue) {
        long minimumValue = 0L;
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximumValue +
                            " is less than minimum " + minimumValue + "."
            );
        }
        if (coerceIn < minimumValue) {
            return minimumValue;
        }
        if (coerceIn > maximumValue) {
            return maximumValue;
        }
        return coerceIn;
    }

    /**
     * clampInt(15, 0, 10) returns 10; clampInt(3, 0, 10) returns 3 unchanged.
     */
    public static int clampInt(int coerceIn, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum " + maximumValue +
                            " is less than minimum " + minimumValue + "."
            );
        }
        if (coerceIn < minimumValue) {
            return minimumValue;
        }
        if (coerceIn > maximumValue) {
            return maximumValue;
        }
        return coerceIn;
    }

    /**
     * Создает продолжение для suspend-функции без получателя, не запуская его.
     */
    @SuppressWarnings("unchecked")
    public static Continuation createCoroutine(UnaryFunction block, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation;
        // A lambda implementation builds its own continuation from completion; any other block is
        // wrapped, and the wrapper type depends on whether completion carries the empty context,
        // so the empty-context case stores no context.
        if (block instanceof LambdaImpl) {
            continuation = ((LambdaImpl) block).create(completion);
        } else {
            CoroutineContext context = completion.getContext();
            continuation = context == EmptyContext.INSTANCE
                    ? new EmptyContextContinuation(completion, block)
                    : new ContextualContinuation(completion, context, block);
        }
        return continuation;
    }

    /**
     * Создает продолжение для suspend-функции с получателем [receiver], не запуская его.
     */
    @SuppressWarnings("unchecked")
    public static Continuation createCoroutineWithReceiver(BinaryFunction block, Object receiver, Continuation completion) {
        Intrinsics.checkNotNullParameter(block, "<this>");
        Intrinsics.checkNotNullParameter(completion, "completion");
        Continuation continuation;
        // Same split as createCoroutine, but receiver is passed into the lambda's create or stored
        // in the wrapper so it reaches the block when the continuation later resumes.
        if (block instanceof LambdaImpl) {
            continuation = ((LambdaImpl) block).create(receiver, completion);
        } else {
            CoroutineContext context = completion.getContext();
            continuation = context == EmptyContext.INSTANCE
                    ? new EmptyContextReceiverContinuation(completion, block, receiver)
                    : new ContextualReceiverContinuation(completion, context, block, receiver);
        }
        return continuation;
    }

    /**
     * Создает программу открытого GL (OpenGL) с шейдером вершин и фрагмента.
     *
     * @param vertexSource исходный код для шейдера вершин.
     * @param fragmentSource исходный код для фрагментного шейдера.
     * @return идентификатор OpenGL для программы.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        // A zero id from compileShader means compilation failed, so in that case the program is
        // never created and 0 goes back to the caller.
        int vShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            return 0;
        }

        int program = GLES20.glCreateProgram();
        MediaUtils.checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vShader);
        MediaUtils.checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        MediaUtils.checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        // Link status is read into a one-element array; on failure the program is deleted and 0 is
        // returned, so callers must treat 0 as failure rather than as a usable id.
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        if (linkStatus[0] != GLES20.GL_TRUE) {
            GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            program = 0;
        }

        // Deleting the shaders after linking is allowed because GL keeps attached shaders alive
        // until their program is deleted; the linked program does not need them afterwards.
        GLES20.glDeleteShader(vShader);
        GLES20.glDeleteShader(pixelShader);

        return program;
    }

    /**
     * Copies floats into a direct buffer of four bytes per float in the platform's byte order,
     * which is the form GL vertex attribute calls read from.
     */
    public static FloatBuffer toFloatBuffer(float[] floatArray) {
        FloatBuffer mBuffer = ByteBuffer
                .allocateDirect(floatArray.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mBuffer.put(floatArray);
        // put leaves the position at the end of the data; rewinding it to 0 lets a GL or other
        // reader start from the first float.
        mBuffer.position(0);
        return mBuffer;
    }

    // Уменьшаем изображение, пока большая сторона превышает 2048 пикселей
    public static int calculateInSampleSize(FetchRequest data, EncodedImage decoded) {
        // With no known width and height there is nothing to measure, so the sample size stays 1
        // and the image is decoded at full size.
        boolean hasDimensions = EncodedImage.hasDimensions(decoded);
        int sampleSize = 1;
        if (!hasDimensions) {
            return 1;
        }
        Preconditions.checkArgument(EncodedImage.hasDimensions(decoded));
        // Only the JPEG format takes the doubling path in the loop below; every other format steps
        // the sample size up by one.
        NamedType exact = FirmwareConfig.JPEG;
        int maxSide = Math.max(decoded.width, decoded.height);
        // Integer division before the float compare means 4097 / 2 = 2048, which is not over 2048,
        // so 4097 stops at 2. For maxSide 5000, a JPEG doubles to 1, 2, 4 and returns 4.
        // Any other format counts 1, 2, 3 and returns 3.
        while (maxSide / sampleSize > 2048.0F) {
            if (decoded.imageFormat == exact) {
                sampleSize *= 2;
                continue;
            }
            sampleSize++;
        }
        return sampleSize;
    }

    /**
     * Builds an effect entity of type 4 from a filter bean, copying strength, name, id, path and
     * video id, then asks the EditVideoModel singleton for the video with that id and stores it as
     * the next video.
     */
    public static EffectsResultEntity filterBeanToEffect(FilterBean filterBean) {
        EffectsResultEntity effectsResultEntity = new EffectsResultEntity();
        effectsResultEntity.setType(4);
        effectsResultEntity.setStrength(filterBean.getStrength());
        effectsResultEntity.setName(filterBean.getName());
        effectsResultEntity.setId(filterBean.getId());
        effectsResultEntity.setPath(filterBean.getPath());
        effectsResultEntity.setVideoIdentify(filterBean.getVideoId());
        effectsResultEntity.setNextVideo(EditVideoModel.getInstance().getByVideoId(filterBean.getVideoId()));
        return effectsResultEntity;
    }

    /**
     * Converts density-independent pixels to pixels and rounds half up by adding 0.5 before
     * truncation; at density 2.75, 10 dp gives 27.5 + 0.5 = 28.
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Same computation as dpToPx; both return identical results for the same input.
     */
    public static int dipToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Puts a backslash before each double quote, backslash and carriage return; other characters,
     * including newline, pass unchanged. For example a"b becomes a\"b, and null input gives null.
     */
    public static String escapeString(String str) {
        if (str == null) {
            return null;
        }

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if ((ch == '"') || (ch == '\\') || (ch =='\r')) {
                buf.append("\\");
            }
            buf.append(ch);
        }

        return buf.toString();
    }

    /**
     * When existDate is false the header array must hold at least 9 bytes; otherwise 5 are enough,
     * since bytes 5 to 8 are written only in the first case.
     */
    public static void fillHeader(byte[] header, boolean existDate, boolean keyframe, int dataLength) {
        // keyframe picks one of two fixed values for the first byte; the second byte is 1 when
        // existDate is false and 0 when it is true.
        header[0] = (byte) ((keyframe) ? 0x17 : 0x27);
        header[1] = (byte) ((!existDate) ? 0x01 : 0x00);

        //unused
        header[2] = (byte) 0;
        header[3] = (byte) 0;
        header[4] = (byte) 0;

        // Writes dataLength big-endian into bytes 5 to 8; for dataLength 300 they become 00 00 01
        // 2C. When existDate is true these bytes keep whatever the caller left in them.
        if (!existDate) {
            header[5] = (byte) ((dataLength >> 24) & 0x000000FF);
            header[6] = (byte) ((dataLength >> 16) & 0x00FF);
            header[7] = (byte) ((dataLength >> 8) & 0x0000FF);
            header[8] = (byte) (dataLength & 0x000000FF);
        }
    }

    /**
     * Builds an effect entity of type 3, the code effectToTransitionBean checks for when
     * converting back, carrying transition time, id, transitions, video id and duration.
     */
    public static EffectsResultEntity transitionBeanToEffect(TransitionBean transitionEntity) {
        EffectsResultEntity resultEntity = new EffectsResultEntity();
        resultEntity.setType(3);
        resultEntity.setTransitionTime(transitionEntity.getTransitionTime());
        resultEntity.setId(transitionEntity.getId());
        resultEntity.setTransitions(transitionEntity.getTransitions());
        resultEntity.setVideoIdentify(transitionEntity.getVideoId());
        resultEntity.setDurationTime(transitionEntity.getDuration());
        //获取下一个视频
        resultEntity.setNextVideo(EditVideoModel.getInstance().getByVideoId(transitionEntity.getVideoId()));
        return resultEntity;
    }

    /**
     * Rebuilds a player video item from an editor media bean; speed goes into a new SpeedEntity,
     * and rotation and mirror flags go into a FrameEffectEntity keyed by the same id.
     */
    public static VideoItem mediaBeanToVideoItem(MediaBean mediaBean) {
        VideoItem videoItem = new VideoItem();
        SpeedEntity speedEntity = new SpeedEntity();
        speedEntity.setSpeed(mediaBean.getSpeed());

        videoItem.setSpeedEntity(speedEntity);
        videoItem.setId(mediaBean.getId());
        videoItem.setDurationTime(mediaBean.getDuration());
        videoItem.setVideoVolume(mediaBean.getVideoVolume());
        videoItem.setType(mediaBean.getType());
        videoItem.setFilePath(mediaBean.getFilePath());
        // The selected start and duration are narrowed to int by a cast, so values outside the int
        // range wrap.
        videoItem.setSelectedStartMs((int) mediaBean.getSelectedStartTime());
        videoItem.setSelectedDurationMs((int) mediaBean.getSelectedDurationTime());
        videoItem.setVideoHeight(mediaBean.getVideoHeight());
        videoItem.setVideoWidth(mediaBean.getVideoWidth());

        FrameEffectEntity frameEffectEntity = new FrameEffectEntity(mediaBean.getTheta(), mediaBean.getMirrorVertical(),mediaBean.getMirrorHorizontal(),videoItem.getId());
        videoItem.setFrameEffectEntity(frameEffectEntity);

        return videoItem;
    }

    /**
     * Reverse of mediaBeanToVideoItem; missing speed or frame-effect entities fall back to speed
     * 1.0 and zero for rotation and mirrors, so the bean is filled even from a partly built item.
     * Both the file path and the origin path take the item's file path.
     */
    public static MediaBean videoItemToMediaBean(VideoItem videoItem) {
        MediaBean mediaBean = new MediaBean();
        mediaBean.setFilePath(videoItem.getFilePath())
                .setOriginMediaPath(videoItem.getFilePath())
                .setSpeed(videoItem.getSpeedEntity() == null ? 1.0f : videoItem.getSpeedEntity().getSpeed())
                .setDuration(videoItem.getDurationTime())
                .setId(videoItem.getId())
                .setMirrorHorizontal(videoItem.getFrameEffectEntity() == null ? 0 : videoItem.getFrameEffectEntity().getMirrorHorizontal())
                .setMirrorVertical(videoItem.getFrameEffectEntity() == null ? 0 : videoItem.getFrameEffectEntity().getMirrorVertical())
                .setTheta(videoItem.getFrameEffectEntity() == null ? 0 : videoItem.getFrameEffectEntity().getTheta())
                .setType(videoItem.getType())
                .setSelectedStartTime(videoItem.getSelectedStartMs())
                .setSelectedDurationTime(videoItem.getSelectedDurationMs())
                .setVideoHeight(videoItem.getVideoHeight())
                .setVideoWidth(videoItem.getVideoWidth())
                .setVideoVolume(videoItem.getVideoVolume());

        return mediaBean;
    }

    /**
     * The key is the text, an underscore, then the target's position x limit, for example
     * abc_100x200; with no target it ends in -1x-1. A null request or null text gives null.
     */
    public static String buildSizeKey(RenderTarget request) {
        if ((request == null) || (request.text == null)) {
            return null;
        }
        StringBuffer key = new StringBuffer(request.text);
        key.append("_");
        CopyableState size = request.target;
        if (size != null) {
            key.append(size.position);
            key.append("x");
            key.append(size.limit);
        } else {
            key.append("-1x-1");
        }
        return key.toString();
    }

    /**
     * Maps the three EXIF rotation tags to degrees, and normal and undefined give 0. Flip and
     * transpose orientations are not treated as rotations here, so they log at level 4 when
     * enabled and also give 0.
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else if (exifOrientation == ExifInterface.ORIENTATION_NORMAL
                || exifOrientation == ExifInterface.ORIENTATION_UNDEFINED) {
            return 0;
        } else {
            if (LogSettings.INSTANCE.isLoggable(4)) {
                LogSettings.log(4, "ExifOrientation", "Unsupported orientation");
            }
            return 0;
        }

    }

    /**
     * Looks up a drawable by name in the package of the context held by FilterConfigManager, which
     * must be set before the call; Resources.getIdentifier returns 0 when no such drawable exists.
     */
    public static int getDrawableId(String drawableName) {

        String packageName = FilterConfigManager.getInstance().getContext().getPackageName();
        Resources resources = FilterConfigManager.getInstance().getContext().getResources();
        int resId = resources.getIdentifier(drawableName, "drawable", packageName);
        return resId;
    }

    /**
     * Reads exactly four bytes and advances the buffer by four. ISO-8859-1 maps each byte to one
     * character, so the result always has four characters; every Java runtime supports that
     * charset, so the catch is not expected to run.
     */
    public static String readFourCc(ByteBuffer bb) {
        byte[] fourCc = new byte[4];
        bb.get(fourCc);
        try {
            return new String(fourCc, "ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A texture of -1 asks for a new texture with linear filtering and edge clamping, filled from
     * the bitmap; any other value is rebound and overwritten in place, which requires the bitmap
     * to fit within that texture's existing size. The texture is left bound to GL_TEXTURE_2D on
     * return.
     */
    public static int loadTexture(final Bitmap bitmap, int texture) {
        int t[] = new int[1];

        if (texture == -1) {
            GLES20.glGenTextures(1, t, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);

            // Set wrapping mode
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_S,
                    GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                    GLES20.GL_TEXTURE_WRAP_T,
                    GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            t[0] = texture;
        }

        return t[0];
    }

    /**
     * Codes 1, 2 and 3 label the X, Y and Z axes, and their negatives label the opposite
     * directions, in that order.
     */
    public static ArrayList createAxisList() {
        ArrayList<IndexedItem> list = new ArrayList();
        list.add(new IndexedItem(1, "X"));
        list.add(new IndexedItem(2, "Y"));
        list.add(new IndexedItem(3, "Z"));
        list.add(new IndexedItem(-1, "-X"));
        list.add(new IndexedItem(-2, "-Y"));
        list.add(new IndexedItem(-3, "-Z"));

        return list;
    }

    /**
     * Returns the intercepted form when the continuation is a ContinuationImpl that supplies one;
     * otherwise the same continuation comes back.
     */
    public static Continuation interceptContinuation(Continuation continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");

        ContinuationImpl impl = (continuation instanceof ContinuationImpl) ? (ContinuationImpl) continuation : null;
        Continuation<Object> intercepted;
        if (impl != null && (intercepted = impl.intercepted()) != null) {
            return intercepted;
        }
        return continuation;
    }

    /**
     * Returns the shader id on success, or 0 after deleting the shader when compilation fails;
     * createProgram relies on that 0. A failure to create the shader object throws through
     * checkGlError instead.
     */
    public static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        MediaUtils.checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            shader = 0;
        }

        return shader;
    }

    /**
     * Converts a music bean to an effect entity of type 5; loop becomes repeat 1 or 0, and the
     * timeline end is turned into a duration.
     */
    public static MusicEffectEntity musicBeanToEffect(MusicBean musicBean) {
        MusicEffectEntity musicEffectEntity = new MusicEffectEntity();
        musicEffectEntity.id = musicBean.id;
        musicEffectEntity.setFilePath(musicBean.path);
        musicEffectEntity.setRepeat(musicBean.loop ? 1 : 0);
        musicEffectEntity.setSelectedStartMs(musicBean.selectStart);
        musicEffectEntity.setSelectedDurationMs(musicBean.getSelectDuration());
        musicEffectEntity.setStartTime(musicBean.insertTimeLineStart);
        //音乐插入到视频的时间截取
        musicEffectEntity.setDurationTime(musicBean.insertTimeLineEnd - musicBean.insertTimeLineStart);
        musicEffectEntity.setVolume(musicBean.volume);
        musicEffectEntity.setType(5);
        return musicEffectEntity;
    }

    /**
     * Inverse of musicBeanToEffect: the end is rebuilt as start plus duration, so start 1000 and
     * duration 3000 give end 4000 again, and only repeat 1 counts as looping.
     */
    public static MusicBean musicEffectToBean(MusicEffectEntity entity) {
        MusicBean musicBean = new MusicBean(entity.getFilePath());
        musicBean.id = entity.id;
        musicBean.loop = entity.getRepeat() == 1;
        musicBean.volume = entity.getVolume();
        musicBean.selectStart = entity.getSelectedStartMs();
        musicBean.selectDuration = entity.getSelectedDurationMs();
        musicBean.insertTimeLineStart = entity.getStartTime();
        musicBean.insertTimeLineEnd = entity.getStartTime() + entity.getDurationTime();
        return musicBean;
    }

    /**
     * wip counts callers that want to deliver a signal. The error is first added to the shared
     * AtomicThrowable; if that is already terminated, the error is reported globally instead. Only
     * the caller that moves wip from 0 delivers, so onError reaches the subscriber at most once
     * even when several threads fail together.
     */
    public static void emitError(Subscriber subscriber, Throwable ex, AtomicInteger wip, AtomicThrowable errors) {
        if (errors.addThrowable(ex)) {
            if (wip.getAndIncrement() == 0) {
                subscriber.onError(errors.terminate());
            }
        } else {
            RxPlugins.reportUnhandledError(ex);
        }
    }

    /**
     * Delivers the final signal only if no other caller has touched wip; a collected error wins
     * over completion.
     */
    public static void emitTerminal(Subscriber subscriber, AtomicInteger wip, AtomicThrowable errors) {
        if (wip.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                subscriber.onError(ex);
            } else {
                subscriber.onComplete();
            }
        }
    }

    /**
     * A value is passed on only when nothing else is in flight, claimed by moving wip from 0 to 1;
     * otherwise it is dropped. If an error or completion arrived during onNext, that caller found
     * wip non-zero and left delivery here, so the decrement does not reach 0 and this thread sends
     * the terminal signal.
     */
    public static void emitNext(Subscriber subscriber, Object value, AtomicInteger wip, AtomicThrowable errors) {
        long r = wip.get();
        if (r == 0 && wip.compareAndSet(0, 1)) {
            subscriber.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    subscriber.onError(ex);
                } else {
                    subscriber.onComplete();
                }
            }
        }
    }

    /**
     * Reads a 16-bit value holding three 5-bit letters and adds 0x60 to each; for example 0x15C7
     * splits into 5, 14 and 7, which become e, n and g.
     */
    public static String readLanguageCode(ByteBuffer bb) {
        int languageCode = readUInt16(bb);
        int char1 = (languageCode >> 10) & 0x1f;
        int char2 = (languageCode >> 5) & 0x1f;
        int char3 = languageCode & 0x1f;
        StringBuilder result = new StringBuilder();
        int[] chars = new int[]{char1, char2, char3};
        for (int i = 0; i < 3; i++) {
            result.append((char) (chars[i] + 0x60));
        }
        return result.toString();

    }

    /**
     * Signed 16.16 fixed point read big-endian; bytes 00 01 80 00 form 98304, and 98304 / 65536 =
     * 1.5.
     */
    public static double readFixed1616(ByteBuffer bb) {
        byte[] result = new byte[4];
        bb.get(result);
        return ((result[0] << 24 & 0xFF000000)
                | (result[1] << 16 & 0x00FF0000)
                | (result[2] << 8 & 0x0000FF00)
                | (result[3] & 0x000000FF)) / 65536D;
    }

    /**
     * Signed 2.30 fixed point read big-endian; bytes 40 00 00 00 divided by 2 to the 30th give
     * 1.0.
     */
    public static double readFixed2030(ByteBuffer in) {
        byte[] result = new byte[4];
        in.get(result);

        return ((result[0] << 24 & 0xFF000000)
                | (result[1] << 16 & 0x00FF0000)
                | (result[2] << 8 & 0x0000FF00)
                | (result[3] & 0x000000FF)) / (1024D * 1024 * 1024);
    }

    /**
     * Signed 8.8 fixed point; the cast to short keeps the sign, so bytes 01 80 give 384 / 256 =
     * 1.5 and bytes FF 00 give -256 / 256 = -1.0.
     */
    public static float readFixed88(ByteBuffer in) {
        byte[] result = new byte[2];
        in.get(result);

        short result1 = (short) ((result[0] << 8 & 0xFF00) | (result[1] & 0x00FF));
        float result2 = result1 / 256f;

        return result2;
    }

    /**
     * Consumes bytes up to and including the zero terminator, which is left out of the result;
     * without a zero before the limit, get throws BufferUnderflowException.
     */
    public static String readNullTerminatedString(ByteBuffer bb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte b;
        while ((b = bb.get()) != 0) {
            baos.write(b);
        }
        return Utf8.convert(baos.toByteArray());

    }

    /**
     * Always big-endian, whatever order the buffer is set to: bytes 01 02 give 258.
     */
    public static int readUInt16(ByteBuffer bb) {
        return (unsignedByte(bb.get()) << 8) + unsignedByte(bb.get());
    }

    /**
     * Little-endian counterpart: bytes 01 02 give 513.
     */
    public static int readUInt16LE(ByteBuffer bb) {
        return unsignedByte(bb.get()) + (unsignedByte(bb.get()) << 8);
    }

    /**
     * Three bytes big-endian: 01 02 03 give 66051.
     */
    public static int readUInt24(ByteBuffer bb) {
        return (readUInt16(bb) << 8) + unsignedByte(bb.get());
    }

    /**
     * getInt follows the buffer's own byte order and may return a negative int; adding 2 to the
     * 32nd maps it to 0..4294967295, so -1 becomes 4294967295.
     */
    public static long readUInt32(ByteBuffer bb) {
        long ch1 = bb.getInt();
        if (ch1 < 0) {
            ch1 += 1L << 32;
        }

        return ch1;
    }

    /**
     * The high word is shifted up first; if its top bit is set, the shifted value is negative and
     * the method throws, so only values below 2 to the 63rd are returned.
     */
    public static long readUInt64(ByteBuffer bb) {
        long high = readUInt32(bb) << 32;
        if (high < 0) {
            throw new RuntimeException("I don't know how to deal with UInt64! long is not sufficient and I don't want to use BigInt");
        }
        return high + readUInt32(bb);
    }

    public static int readUInt8(ByteBuffer bb) {
        return unsignedByte(bb.get());
    }

    /**
     * The check keeps a second registration of the same object from reaching EventBus, which
     * rejects duplicate subscribers.
     */
    public static void registerBus(Object object1) {
        if (!EventBus.getDefault().isRegistered(object1)) {
            EventBus.getDefault().register(object1);
        }
    }

    /**
     * Reports through the global error hook rather than throwing, so the subscriber that was
     * already subscribed keeps running.
     */
    public static void reportDoubleSubscription(Class consumer) {
        String name = consumer.getName();
        RxPlugins.reportUnhandledError(new MultipleSubscriptionException("It is not allowed to subscribe with a(n) " + name
                + " multiple times. Please create a fresh instance of " + name
                + " and subscribe that to the target source instead."));
    }

    /**
     * Moves only the rectangle's center around the pivot (px, py) by angle degrees; width and
     * height stay the same. A rect centered at (10, 0) turned 90 degrees about (0, 0) ends
     * centered at (0, 10).
     */
    public static void rotateRect(RectF rect, float px, float py, float angle) {
        float rx = rect.centerX();
        float ry = rect.centerY();
        float sina = (float)Math.sin(Math.toRadians(angle));
        float cosa = (float)Math.cos(Math.toRadians(angle));
        float rrx = (rx - px) * cosa + px - (ry - py) * sina;
        float rry = (rx - px) * sina + ((ry - py) * cosa + py);
        rect.offset(rrx - rx, rry - ry);
    }

    /**
     * Grows or shrinks the rect about its center by factor; width 10 with factor 2 gives dw 5, so
     * left and right each move out by 5, for a width of 20. A factor below 1 makes dw negative and
     * shrinks it.
     */
    public static void scaleRect(RectF rect, float factor) {
        float w = rect.width();
        float h = rect.height();
        float dw = (w * factor - w) / 2.0F;
        float dh = (h * factor - h) / 2.0F;
        rect.left -= dw;
        rect.top -= dh;
        rect.right += dw;
        rect.bottom += dh;
    }

    /**
     * step must be positive; its sign is then taken from the receiver's own step, so a descending
     * range with step -1 and a requested step 3 yields the same first and last with step -3.
     */
    public static IntProgression withStep(IntRange2 $this$step, int step) {
        Intrinsics.checkNotNullParameter($this$step, "<this>");
        boolean isPositive = step > 0;
        Integer boxedStep = step;
        if (isPositive) {
            int currentStep = $this$step.step;
            if (currentStep <= 0) {
                step = -step;
            }

            return new IntProgression($this$step.first, $this$step.last, step);
        } else {
            String message = "Step must be positive, was: " + boxedStep + '.';
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * skip may return 0 without reaching the end, so one byte is read to tell a stall from the end
     * of the stream. At end of stream the loop stops quietly, leaving the remainder unskipped; a
     * negative count fails the precondition.
     */
    public static void skipFully(InputStream channel, long count) throws IOException {
        Preconditions.checkArgument(count >= 0);
        long toSkip = count;
        while (toSkip > 0) {
            long skipped = channel.skip(toSkip);
            if (skipped <= 0) {
                if (channel.read() == -1) {
                    // EOF
                    break;
                } else {
                    skipped = 1; // skipped byte
                }
            }
            toSkip -= skipped;
        }
    }

    /**
     * Only type 3 entities, the ones transitionBeanToEffect produces, convert; any other type
     * returns null.
     */
    public static TransitionBean effectToTransitionBean(EffectsResultEntity entity) {
        if (entity.getType() != 3) {
            return null;
        }
        TransitionBean transitionEntity = new TransitionBean();
        transitionEntity.setId(entity.getId()).setTransitions(entity.getTransitions())
                .setVideoId(entity.getVideoIdentify()).setTransitionTime(entity.getTransitionTime())
                .setDuration(entity.getDurationTime());
        return transitionEntity;
    }

    /**
     * Returns false when callable is not a Callable, so the caller takes its normal path.
     * Otherwise the value is fetched once: null completes the observer, a mapped source is
     * subscribed directly, and any non-fatal exception, including a null from the mapper, goes to
     * the observer as an error. True means the observer has already been handled.
     */
    public static boolean subscribeScalarCompletable(Object callable, Transformer2 mapper, CompletionObserver s) {
        if (callable instanceof Callable) {
            final Callable scalarCallable = (Callable) callable;
            CompletionSource v;
            try {
                Object t = scalarCallable.call();
                if (t == null) {
                    v = null;
                } else {
                    Object mapped = mapper.apply(t);
                    Checks.requireNonNull(mapped, "The mapper returned a null CompletableSource");
                    v = (CompletionSource) mapped;
                }
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                EmptyDisposable3.error(ex, s);
                return true;
            }
            if (v == null) {
                EmptyDisposable3.complete(s);
            } else {
                v.subscribe(s);
            }

            return true;
        }
        return false;
    }

    /**
     * Reads exactly length bytes and decodes them as UTF-8; a zero length gives an empty string.
     */
    public static String readString(ByteBuffer bb, int length) {
        byte[] buffer = new byte[length];
        bb.get(buffer);
        return Utf8.convert(buffer);
    }

    /**
     * Mirrors registerBus: the object is unregistered only while registered, so calling this twice
     * is harmless.
     */
    public static void unregisterBus(Object object) {
        if (EventBus.getDefault().isRegistered(object)) {
            EventBus.getDefault().unregister(object);
        }
    }

    /**
     * Turns a half-open bound into an inclusive one, so (0, 5) becomes 0..4 with step 1. An until
     * of Integer.MIN_VALUE gives the empty range, because until - 1 would overflow.
     */
    public static IntRange2 rangeExclusive(int from, int until) {
        return until <= Integer.MIN_VALUE ? IntRange2.EMPTY : new IntRange2(from, until - 1, 1);
    }

    /**
     * Same flow as subscribeScalarCompletable; the mapped source is subscribed through an
     * ObserverAdapter that forwards to the subscriber.
     */
    public static boolean subscribeScalarMaybe(Object callable, Transformer2 mapper, Subscriber subscriber) {
        if (callable instanceof Callable) {
            final Callable scalarCallable = (Callable) callable;
            ObservableSource e;
            try {
                Object t = scalarCallable.call();
                if (t == null) {
                    e = null;
                } else {
                    Object mapped = mapper.apply(t);
                    Checks.requireNonNull(mapped, "The mapper returned a null MaybeSource");
                    e = (ObservableSource) mapped;
                }
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                EmptyDisposable3.error(ex, subscriber);
                return true;
            }
            if (e == null) {
                EmptyDisposable3.complete(subscriber);
            } else {
                e.subscribe(new ObserverAdapter<>(subscriber));
            }

            return true;
        }
        return false;
    }

    /**
     * Same flow again; the mapped publisher is subscribed through a WrappedObserver built around
     * the subscriber.
     */
    public static boolean subscribeScalarSingle(Object callable, Transformer2 mapper, Subscriber subscriber) {
        if (callable instanceof Callable) {
            final Callable scalarCallable = (Callable) callable;
            Publisher v;
            try {
                Object t = scalarCallable.call();
                if (t == null) {
                    v = null;
                } else {
                    Object mapped = mapper.apply(t);
                    Checks.requireNonNull(mapped, "The mapper returned a null SingleSource");
                    v = (Publisher) mapped;
                }
            } catch (Throwable ex) {
                Args.throwIfFatal(ex);
                EmptyDisposable3.error(ex, subscriber);
                return true;
            }
            if (v == null) {
                EmptyDisposable3.complete(subscriber);
            } else {
                v.subscribe2(new WrappedSingleSource.WrappedObserver<>(subscriber));
            }

            return true;
        }
        return false;
    }

    /**
     * Accepts frames and stores nothing, so hasFrame, peek, get and poll below never find any.
     */
    @Override
    public void put(int index, ResourceReference cloneOrNull) {

    }

    @Override
    public void onResult(Bitmap bitmap) {

    }

    @Override
    public boolean hasFrame(int timestampUs) {
        return false;
    }

    @Override
    public ResourceReference peek() {
        return null;
    }

    @Override
    public ResourceReference get(int index) {
        return null;
    }

    @Override
    public ResourceReference poll() {
        return null;
    }

    public DefaultConfig newDefaultConfig() {
        return new DefaultConfig();
    }

    /**
     * Throws JSONException when data is not a JSON object. Absent keys take the org.json defaults:
     * an empty string for the string fields and 0 for the version code, while the three flags
     * default to false.
     */
    public UpdateInfo parseUpdateInfo(String data) throws JSONException {
        JSONObject object = new JSONObject(data);
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.updateUrl = object.optString("update_url");
        updateInfo.versionCode = object.optInt("update_ver_code");
        updateInfo.versionName = object.optString("update_ver_name");
        updateInfo.updateContent = object.optString("update_content");
        updateInfo.forced = object.optBoolean("forced", false);
        updateInfo.ignore = object.optBoolean("ignore_able", false);
        updateInfo.prompt = object.optBoolean("prohibit_running", false);
        updateInfo.releaseNotes = object.optString("markets");
        return updateInfo;
    }

    /**
     * Expects a list of PermissionResult. An empty list emits nothing; otherwise one Boolean is
     * emitted, true only when every entry is granted. The scan stops at the first denied entry, so
     * granted, denied, granted gives false after two entries.
     */
    @Override
    public Object apply(Object o) {
        List permissionList = (List) o;
        Boolean isAllGranted = null;
        if (!permissionList.isEmpty()) {
            Iterator iterator = permissionList.iterator();
            boolean allGranted = true;
            while (true) {
                if (!iterator.hasNext()) {
                    isAllGranted = allGranted;
                    break;
                }
                PermissionResult it = (PermissionResult) iterator.next();
                if (!it.granted) {
                    isAllGranted = false;
                    break;
                }
            }
            return Observable.just(isAllGranted);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Nothing to clear, as the cache never holds frames.
     */
    @Override
    public void clear() {

    }
}
