package app.media;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Encoded image bytes, held through a shared buffer reference or read from a file supplier, and
 * the metadata read from them (format, size, rotation). -1 means not yet known.
 */
public final class EncodedImage implements Closeable {
    public final ResourceReference<ClosableByteBuffer> byteBufferRef;
    public final ValueSupplier<FileInputStream> inputStreamSupplier;
    public NamedType imageFormat = NamedType.UNKNOWN;
    public int rotationAngle = -1;
    public int width = -1;
    public int height = -1;
    public int sampleSize = 1;
    public IntRange3 bytesRange;

    public EncodedImage(ResourceReference<ClosableByteBuffer> ref) {
        Preconditions.checkArgument(ResourceReference.isValid(ref));
        this.byteBufferRef = ref.clone();
        this.inputStreamSupplier = null;
    }

    public EncodedImage(ValueSupplier<FileInputStream> inputStreamSupplier) {
        this.byteBufferRef = null;
        this.inputStreamSupplier = inputStreamSupplier;
    }

    /** A copy sharing the same bytes, or null when this image holds none. */
    public EncodedImage cloneOrNull() {
        EncodedImage copy;
        if (inputStreamSupplier != null) {
            copy = new EncodedImage(inputStreamSupplier);
        } else {
            ResourceReference<ClosableByteBuffer> ref = ResourceReference.cloneOrNull(byteBufferRef);
            try {
                copy = ref == null ? null : new EncodedImage(ref);
            } finally {
                ResourceReference.closeSafely(ref);
            }
        }
        if (copy != null) {
            copy.copyMetaDataFrom(this);
        }
        return copy;
    }

    @Override
    public void close() {
        ResourceReference.closeSafely(byteBufferRef);
    }

    public synchronized boolean isValid() {
        return ResourceReference.isValid(byteBufferRef) || inputStreamSupplier != null;
    }

    public InputStream getInputStream() {
        if (inputStreamSupplier != null) {
            return inputStreamSupplier.get();
        }
        ResourceReference<ClosableByteBuffer> ref = ResourceReference.cloneOrNull(byteBufferRef);
        if (ref == null) {
            return null;
        }
        try {
            ClosableByteBuffer buffer = ref.get();
            byte[] bytes = new byte[buffer.size()];
            buffer.getBytes(0, bytes, 0, bytes.length);
            return new ByteArrayInputStream(bytes);
        } finally {
            ref.close();
        }
    }

    /** The size in bytes of the held buffer; -1 when the bytes come from a file. */
    public int getSize() {
        return ResourceReference.isValid(byteBufferRef) ? byteBufferRef.get().size() : -1;
    }

    /** Reads the format from the header, the size from the bounds, and a JPEG's rotation from EXIF. */
    public void parseMetaData() {
        ImageTypeDetector detector = new ImageTypeDetector();
        byte[] header = new byte[detector.maxHeaderLength];
        int length = 0;
        try (InputStream in = getInputStream()) {
            int read;
            while (in != null && length < header.length && (read = in.read(header, length, header.length - length)) > 0) {
                length += read;
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        imageFormat = detector.detectImageType(length, header);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getInputStream()) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        width = options.outWidth;
        height = options.outHeight;
        rotationAngle = 0;
        if (imageFormat == FirmwareConfig.JPEG) {
            try (InputStream in = getInputStream()) {
                rotationAngle = new ExifInterface(in).getRotationDegrees();
            } catch (IOException e) {
                // no EXIF block: upright
            }
        }
    }

    public void copyMetaDataFrom(EncodedImage other) {
        imageFormat = other.imageFormat;
        width = other.width;
        height = other.height;
        rotationAngle = other.rotationAngle;
        sampleSize = other.sampleSize;
        bytesRange = other.bytesRange;
    }

    public static boolean isValid(EncodedImage image) {
        return image != null && image.isValid();
    }

    public static boolean hasDimensions(EncodedImage image) {
        return image.rotationAngle >= 0 && image.width >= 0 && image.height >= 0;
    }

    public static EncodedImage cloneOrNull(EncodedImage image) {
        return image == null ? null : image.cloneOrNull();
    }

    public static void closeSafely(EncodedImage image) {
        if (image != null) {
            image.close();
        }
    }
}
