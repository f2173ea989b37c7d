package app.media;

import android.media.MediaFormat;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.util.List;

/**
 * App-wide hooks: the application MyApplication hands over at start, the permission settings
 * page, and the calls the gimbal screens make before they take the gimbal's bytes (init from the MT
 * control and firmware screens, initialize from the Velronor settings screens), which stand where
 * the app loads its parser classes and do nothing more. It also names the FileProvider authority the
 * album shares its files under.
 */
public final class AppInitializer implements ValueSupplier2<Integer>, DurationProvider {
    /** The outgoing connections' strict body-length rule (HttpLoggingConfig.retryHandler). */
    public static final AppInitializer INSTANCE = new AppInitializer();

    /** The running application and its callback, which MyApplication.onCreate hands over. */
    public static Application application;
    public static EmptyMarker5 callback;
    /** Set only to have locale changes logged (LocaleChangeListener asks before it formats them). */
    public static Object logger;

    /**
     * Where the user grants permissions the system no longer asks for: the app's own settings
     * page, whichever permissions are listed.
     */
    public static Intent buildPermissionIntent(Context context, List permissions) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /**
     * The authority of the app's FileProvider, which shares the album's files.
     */
    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** sp in pixels at the screen's font scale, rounded: 20sp at scaledDensity 2.75 gives 55. */
    public static int spToPx(Context context, int sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static void init() {
    }

    public static void initialize() {
    }

    /**
     * The H.264 encoder's SPS and PPS (csd-0, csd-1, each after a 4-byte start code) as an AVC
     * decoder configuration record, the body of the stream's first video tag.
     */
    public static byte[] extractCodecConfig(MediaFormat format) {
        java.nio.ByteBuffer sps = format.getByteBuffer("csd-0");
        java.nio.ByteBuffer pps = format.getByteBuffer("csd-1");
        sps.position(4);
        pps.position(4);
        int spsLength = sps.remaining();
        int ppsLength = pps.remaining();
        byte[] record = new byte[11 + spsLength + ppsLength];
        sps.get(record, 8, spsLength);
        pps.get(record, 11 + spsLength, ppsLength);
        record[0] = 1;
        record[1] = record[9];
        record[2] = record[10];
        record[3] = record[11];
        record[4] = (byte) 0xFF;
        record[5] = (byte) 0xE1;
        record[6] = (byte) (spsLength >> 8);
        record[7] = (byte) spsLength;
        record[8 + spsLength] = 1;
        record[9 + spsLength] = (byte) (ppsLength >> 8);
        record[10 + spsLength] = (byte) ppsLength;
        return record;
    }

    /**
     * Deciphers a PRO2/MGS2/PRO3/PRO4 frame: nothing in the app gives its cipher or key, and like
     * the genuineness handshake it is not passed, so no frame is deciphered (null).
     */
    public static CipherState decodeFrame(byte[] data) {
        return null;
    }

    /** As the animated-image factory's supplier: the frames prepared ahead of the one shown. */
    @Override
    public Integer get() {
        return 3;
    }

    /** The disk cache's names for a key: the url-safe Base64 of the SHA-1 of its key string. */
    public static java.util.ArrayList<String> getResourceIds(CacheKey2 key) {
        java.util.ArrayList<String> ids = new java.util.ArrayList<>();
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1")
                    .digest(key.toKeyString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            ids.add(android.util.Base64.encodeToString(digest,
                    android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return ids;
    }

    /**
     * The length of a message body by its headers: -2 chunked (not under HTTP/1.0), -1 identity or no
     * header, else the Content-Length; any other coding or a bad or negative length is refused.
     */
    @Override
    public long resolveDuration(ClientSession message) throws GimbalException {
        ElementsSource coding = message.getFirstHeader("Transfer-Encoding");
        if (coding != null) {
            String s = coding.getValue();
            if ("chunked".equalsIgnoreCase(s)) {
                if (message.getProtocolVersion().lessEquals(org.apache.http.HttpVersion.HTTP_1_0)) {
                    throw new GimbalException("Chunked transfer encoding not allowed for " + message.getProtocolVersion());
                }
                return -2;
            } else if ("identity".equalsIgnoreCase(s)) {
                return -1;
            }
            throw new GimbalException("Unsupported transfer encoding: " + s);
        }
        ElementsSource length = message.getFirstHeader("Content-Length");
        if (length == null) {
            return -1;
        }
        String s = length.getValue();
        long len;
        try {
            len = Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new GimbalException("Invalid content length: " + s);
        }
        if (len < 0) {
            throw new GimbalException("Negative content length: " + s);
        }
        return len;
    }
}
