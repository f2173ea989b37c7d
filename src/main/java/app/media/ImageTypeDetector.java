package app.media;

/**
 * Utility used to detect what type of Bitmap a given image header
 * represents.
 */ 
public final class ImageTypeDetector {
    public static final byte[] JPEG_SIGNATURE = new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    public static final int JPEG_SIGNATURE_LENGTH = JPEG_SIGNATURE.length;

    public static final byte[] PNG_SIGNATURE = new byte[] {(byte) 0x89, (byte) 0x50, (byte) 0x4E, (byte) 0x47, (byte) 0x0D, (byte) 0x0A, (byte) 0x1A, (byte) 0x0A};
    public static final int PNG_SIGNATURE_LENGTH = PNG_SIGNATURE.length;

    public static final byte[] GIF87A_SIGNATURE = Bytes.asciiBytes("GIF87a");
    public static final byte[] GIF89A_SIGNATURE = Bytes.asciiBytes("GIF89a");

    public static final byte[] BMP_SIGNATURE = Bytes.asciiBytes("BM");
    public static final int BMP_SIGNATURE_LENGTH = BMP_SIGNATURE.length;

    /** Length of the longest header this detector inspects. */
    public final int maxHeaderLength;

    public ImageTypeDetector() {
        // maxHeaderLength is the largest entry here: 21, since the JPEG, PNG, GIF and BMP lengths
        // are 3, 8, 6 and 2. Headers of 21 bytes allow the WebP flag byte at index 20 to be read.
        int[] headerLengths = new int[] {
            21,
            20,
            JPEG_SIGNATURE_LENGTH,
            PNG_SIGNATURE_LENGTH,
            6,
            BMP_SIGNATURE_LENGTH,
        };
        int maxHeaderLength = headerLengths[0];
        for (int i = 1; i < headerLengths.length; ++i) {
            if (headerLengths[i] > maxHeaderLength) maxHeaderLength = headerLengths[i];
        }
        this.maxHeaderLength = maxHeaderLength;
    }

    /* Determines the type an image header indicated by the specified buffer
     * represents.
     * @param length the number of bytes that are actually significant, for example, if
     *   {@code length} is 10 then only the first 10 bytes of {@code headerBuffer} are
     *   used as the image signature
     * @param headerBuffer the bytes representing the image signature; should include
     *   at least the first {@link #maxHeaderLength} bytes
     * @return the image type this signature represents, or {@link NamedType#UNKNOWN}
     *     in the event that the type cannot be easily determined.
     */
    public final NamedType detectImageType(int length, byte[] headerBuffer) {
        // WebP is checked first. Once it matches, no other signature is tried, and an unrecognised
        // chunk yields UNKNOWN.
        if (WebpHeaders.isWebpHeader(length, headerBuffer)) {
            Preconditions.checkArgument(WebpHeaders.isWebpHeader(length, headerBuffer));

            // The WebP chunk tag is compared at offset 12 of the header.
            if (WebpHeaders.matchBytePattern(headerBuffer,
                12,
                WebpHeaders.vp8Tag)) {
                return FirmwareConfig.WEBP_SIMPLE;
            } else if (WebpHeaders.matchBytePattern(headerBuffer,
                12,
                WebpHeaders.vp8lTag)) {
                return FirmwareConfig.WEBP_LOSSLESS;
            } else if (length >= 21) {
                if (WebpHeaders.matchBytePattern(headerBuffer, 12, WebpHeaders.vp8xTag)) {
                    /*
                     * Extended header: bit 0x02 of the flags byte marks an animated image.
                     */
                    boolean hasAnimationIncluded = WebpHeaders.matchBytePattern(
                            headerBuffer,
                            12,
                            WebpHeaders.vp8xTag);
                    boolean hasAnimationFlag =
                            (headerBuffer[20] & 0x02) == 0x02;
                    // The animation flag is tested before alpha, so an image with both flags is
                    // reported as animated.
                    if (hasAnimationIncluded && hasAnimationFlag) {
                        return FirmwareConfig.WEBP_ANIMATED;
                    }

                    /*
                     * Extended header: bit 0x10 of the flags byte marks alpha transparency.
                     */
                    boolean hasAlphaIncluded =
                            WebpHeaders.matchBytePattern(
                                    headerBuffer,
                                    12,
                                    WebpHeaders.vp8xTag);
                    boolean hasAlphaFlag =
                            (headerBuffer[20] & 0x10) == 0x10;
                    if (hasAlphaIncluded && hasAlphaFlag) {
                        return FirmwareConfig.WEBP_EXTENDED_WITH_ALPHA;
                    }

                    // An extended header with neither flag set.
                    return FirmwareConfig.WEBP_EXTENDED;
                }
            }

            return NamedType.UNKNOWN;
        }

        // Each length guard keeps a signature from matching bytes beyond the significant length.
        if (length >= JPEG_SIGNATURE_LENGTH &&
                Bytes.startsWith(headerBuffer, JPEG_SIGNATURE)) {
            return FirmwareConfig.JPEG;
        }

        if (length >= PNG_SIGNATURE_LENGTH &&
                Bytes.startsWith(headerBuffer, PNG_SIGNATURE)) {
            return FirmwareConfig.PNG;
        }

        // 6 is the length of both GIF signatures.
        if (length >= 6 && (
                Bytes.startsWith(headerBuffer, GIF87A_SIGNATURE) ||
                Bytes.startsWith(headerBuffer, GIF89A_SIGNATURE))) {
            return FirmwareConfig.GIF;
        }

        // The two-byte BMP signature is tested after the longer signatures.
        if (length >= BMP_SIGNATURE.length &&
                Bytes.startsWith(headerBuffer, BMP_SIGNATURE)) {
            return FirmwareConfig.BMP;
        }

        return NamedType.UNKNOWN;
    }
}
