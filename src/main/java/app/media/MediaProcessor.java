/*
 * Gathers static helpers for strings, numeric mapping, protobuf varint sizing, EGL error text and
 * NIO buffers, plus one apply callback. In apply, classId 5 makes a MediaBean's file fast-start by
 * remuxing it to a sibling file and repointing the bean there. Any other id converts the bean into
 * a video item.
 */
package app.media;

import android.opengl.EGL14;
import android.opengl.GLUtils;

import androidx.compose.runtime.ComposerKt;

import com.google.protobuf.CodedOutputStream;
import com.googlecode.mp4parser.h264.read.CAVLCReader;
import com.aldetro.svkit.basic.utils.VideoRemuxer;
import com.aldetro.svplayer.clip.adapter.MediaAdapter;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.preview.PreviewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.HashSet;
import java.util.List;

/**
 * One class serving several single-method interfaces. classId selects which behaviour apply
 * takes.
 */
public final class MediaProcessor implements Transformer2, MediaAdapter.OnItemSelectListener {
    public final int classId;

    public MediaProcessor(int i) {
        this.classId = i;
    }

    /**
     * Appends lowercase hex with no prefix; 255 becomes "ff" and -1 becomes "ffffffff".
     */
    public static String appendHex(StringBuilder sb, int i) {
        sb.append(Integer.toHexString(i));
        return sb.toString();
    }

    public static double sinScaleOffset(double value, double a, double b) {
        return Math.sin(value) * a + b;
    }

    /**
     * Computes (c - a * b) * d. For example, (2, 3, 10, 0.5f) gives (10 - 6) * 0.5 = 2.
     */
    public static float linearMapFloat(float a, float b, float c, float d) {
        return (c - a * b) * d;
    }

    /**
     * Adds the varint byte count of bits, read as unsigned 32-bit, which is 1 to 5. For example,
     * 300 needs 2 bytes, so (300, 1, 1, 1) gives 5. A negative value counts as 5 bytes.
     */
    public static int sumWithBits(int bits, int a, int b, int c) {
        return CodedOutputStream.computeUInt32SizeNoTag(bits) + a + b + c;
    }

    public static String appendInt(int value, String s) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(value);
        return sb.toString();
    }

    /**
     * idx 1 gives the last element. An idx of 0 or larger than the size throws
     * IndexOutOfBoundsException.
     */
    public static <T> T getFromEnd(int idx, List<T> list) {
        return list.get(list.size() - idx);
    }

    public static String joinThree(String s, String s2, String s3) {
        StringBuilder sb = new StringBuilder(s);
        sb.append(s2).append(s3);
        return sb.toString();
    }

    /**
     * eglGetError also resets the calling thread's EGL error state, so a second call reports
     * success.
     */
    public static String appendEglError(StringBuilder sb) {
        sb.append(GLUtils.getEGLErrorString(EGL14.eglGetError()));
        return sb.toString();
    }

    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Native byte order is what GL expects for vertex data. Note that order() also changes the
     * byte order of the buffer passed in.
     */
    public static FloatBuffer asFloatBuffer2(ByteBuffer byteBuffer) {
        return byteBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /**
     * Writes the encoded text followed by the single byte b. It throws BufferOverflowException if
     * both do not fit.
     */
    public static void putEncoded(String text, ByteBuffer byteBuffer, byte b) {
        byteBuffer.put(DeviceProtocol.getUtf8Bytes(text));
        byteBuffer.put(b);
    }

    public static WrappedException3 composeError(String message) {
        ComposerKt.composeRuntimeError(message.toString());
        return new WrappedException3();
    }

    public static void addAllFour(HashSet set, String a, String b, String c, String d) {
        set.add(a);
        set.add(b);
        set.add(c);
        set.add(d);
    }

    /**
     * Appends in the order str, num, s, num2, s2. For example, ("w=", ",h=", "", 1920, 1080) gives
     * "w=1920,h=1080".
     */
    public static StringBuilder buildLabelled(String str, String s, String s2, int num, int num2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(num).append(s).append(num2).append(s2);
        return sb;
    }

    /**
     * Computes (value - a) * b + c. For example, (5, 1, 2, 3) gives 11.
     */
    public static double linearMapDouble(double value, double a, double b, double c) {
        return (value - a) * b + c;
    }

    public static boolean readBoolAt(String prefix, int index, String suffix, CAVLCReader reader) throws IOException {
        StringBuilder sb = new StringBuilder(prefix);
        // The label passed to readBool is prefix, index and suffix joined, e.g. "flag" + 2 + "]" gives
        // "flag2]".
        sb.append(index).append(suffix);
        return reader.readBool(sb.toString());
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.classId) {
            case 5:
                MediaBean mediaBean = (MediaBean) obj;
                // Files already in fast-start layout skip the remux and are returned unchanged.
                if (!Mp4Utils.isFastStart(mediaBean.getFilePath())) {
                    VideoRemuxer videoRemuxer = new VideoRemuxer();
                    String filePath = mediaBean.getFilePath();
                    String parentPath = DeviceModel.getParentPath(filePath);
                    StringBuilder sb = new StringBuilder();
                    sb.append(parentPath);
                    sb.append(File.separator);
                    String fileNameWithoutExtension = DeviceModel.getFileNameWithoutExtension(filePath);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(fileNameWithoutExtension);
                    sb2.append("_faststart");
                    sb2.append('.');
                    sb2.append(DeviceModel.getFileExtension(filePath));
                    sb.append(sb2.toString());
                    // The output goes next to the source with "_faststart" added before the
                    // extension. For example, /a/b/clip.mp4 gives /a/b/clip_faststart.mp4.
                    String outputPath = sb.toString();
                    videoRemuxer.remux(mediaBean.getFilePath(), outputPath);
                    // The same bean is mutated and returned, so later steps read the remuxed copy.
                    mediaBean.setFilePath(outputPath);
                }
                return mediaBean;
            default:
                MediaBean mediaBean2 = (MediaBean) obj;
                int i = PreviewActivity.DEFAULT_STATE;
                return MediaUtils.mediaBeanToVideoItem(mediaBean2);
        }
    }
}
