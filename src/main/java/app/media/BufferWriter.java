package app.media;

import java.nio.ByteBuffer;

/**
 * Writes bytes as hex text, and loads the video kit's native library (aldetro_svkit) once for the classes that declare its methods, and holds
 * the quad that the kit's GL passes draw: a triangle strip over the whole clip space and its texture coordinates.
 */
public final class BufferWriter {

    /** The full clip space as a triangle strip: bottom left, bottom right, top left, top right. */
    public static final float[] VERTEX_COORDS = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};

    /** The texture over VERTEX_COORDS, upright. */
    public static final float[] TEXTURE_COORDS = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};

    /** Flipped vertically: a frame read back with glReadPixels comes out top row first, as a Bitmap wants it. */
    public static final float[] CAPTURE_TEXTURE_COORDS = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};

    private static boolean loaded;

    public BufferWriter() {
    }

    /** Writes a built frame (0x3E, command, size, header checksum, payload, checksum) to the connected gimbal. */
    public void write(CommandPacket packet) {
        AppConfig.getInstance().sendBleData(packet.payload);
    }

    public static synchronized void loadLibrary() {
        if (!loaded) {
            System.loadLibrary("aldetro_svkit");
            loaded = true;
        }
    }

    public static void loadNative() {
        loadLibrary();
    }

    public static void ensureLoaded() {
        loadLibrary();
    }

    public static void init() {
        loadLibrary();
    }

    /** Writes the low 8 bits of value as one unsigned byte. */
    public static void writeByte(ByteBuffer buffer, int value) {
        buffer.put((byte) (value & 0xFF));
    }

    /** Bytes as hex text: C0FFEE, or (spaced) C0 FF EE. */
    public static String writeBuffer(byte[] data, boolean spaced) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            if (spaced && sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)));
            sb.append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
        }
        return sb.toString();
    }

    /** Resumes an (intercepted) continuation with result; onCancellation is not used. */
    public static <T> void resumeCoroutine(Continuation<T> continuation, Object result, Object onCancellation) {
        continuation.resumeWith(result);
    }
}
