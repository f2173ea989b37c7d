package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.view.View;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Shared firmware and drawing state: the bundled firmware image chosen for the connected model,
 * the reassembly buffer of the 0xAA 0x55 frames the gimbal answers with, the GL program helpers
 * and the image formats the decoders report.
 */
public final class FirmwareConfig {
    public static FirmwareConfig instance;
    /** The asset path of the firmware image for the connected model (FirmwareManager.selectFirmware). */
    public static String firmwarePath = "velronor/MGS_V1.011_t8_20190318.3vast";

    // reassembly of one reply frame: header 0xAA 0x55, little-endian length, payload, 0xFF
    public static byte[] buffer = new byte[255];
    public static int writeIndex;
    public static int expectedLength = -1;
    public static boolean headerSeen = true;
    public static boolean awaitingStart;
    public static byte lastByte;
    public static long lastReadTime;

    public static final NamedType JPEG = new NamedType("JPEG");
    public static final NamedType PNG = new NamedType("PNG");
    public static final NamedType GIF = new NamedType("GIF");
    public static final NamedType BMP = new NamedType("BMP");
    public static final NamedType WEBP_SIMPLE = new NamedType("WEBP_SIMPLE");
    public static final NamedType WEBP_LOSSLESS = new NamedType("WEBP_LOSSLESS");
    public static final NamedType WEBP_EXTENDED = new NamedType("WEBP_EXTENDED");
    public static final NamedType WEBP_EXTENDED_WITH_ALPHA = new NamedType("WEBP_EXTENDED_WITH_ALPHA");
    public static final NamedType WEBP_ANIMATED = new NamedType("WEBP_ANIMATED");

    /** Drops a partly received frame: the next 0xAA 0x55 starts a new one. */
    public static void reset() {
        buffer = new byte[255];
        writeIndex = 0;
        expectedLength = -1;
        headerSeen = true;
        awaitingStart = false;
        lastByte = 0;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.put(values);
        floatBuffer.position(0);
        return floatBuffer;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void checkLocation(int location, String label) {
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    /** Compiles and links the two shaders; 0 when either fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The view's bounds in the coordinates of the given ancestor. */
    public static Rect getRectInParent(ViewGroup parent, View view) {
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        parent.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /**
     * The image of the black transition clip: a 16x9 black picture saved to the cache dir (each
     * call overwrites it); "" without a Context or when it can't be saved.
     */
    public static String getImagePath(Context context) {
        if (context == null) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        String path = context.getCacheDir().getPath() + "/generate_black_1.jpg";
        boolean saved = BitmapSaver.saveBitmap(path, bitmap);
        bitmap.recycle();
        return saved ? path : "";
    }
}
