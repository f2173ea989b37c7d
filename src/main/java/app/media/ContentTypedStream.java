package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The small preview a local JPEG carries in its EXIF data, offered before the full image. A file
 * without one (or a uri that names no readable file) gives no result.
 */
public final class ContentTypedStream extends BaseFetchProducer implements TypedStream<EncodedImage> {
    public final ContentResolver contentResolver;

    public ContentTypedStream(Executor executor, BufferFactory bufferFactory, ContentResolver contentResolver) {
        super(executor, bufferFactory);
        this.contentResolver = contentResolver;
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        String path = localPath(request.uri);
        if (path == null || !new File(path).canRead()) {
            return null;
        }
        byte[] thumbnail = new ExifInterface(path).getThumbnail();
        if (thumbnail == null) {
            return null;
        }
        return createResult(thumbnail.length, new ByteArrayInputStream(thumbnail));
    }

    // A file uri's path, or the file a media store content uri stands for.
    private String localPath(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
            }
        }
        return uri.getPath();
    }

    @Override
    public final String getProducerName() {
        return "LocalExifThumbnailProducer";
    }
}
