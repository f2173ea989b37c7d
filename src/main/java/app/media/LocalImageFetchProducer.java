package app.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The media store's own thumbnail of a local image (a content uri with an id), offered before the
 * full image. An image without a readable thumbnail gives no result.
 */
public final class LocalImageFetchProducer extends BaseFetchProducer implements TypedStream<EncodedImage> {
    public final ContentResolver contentResolver;

    public LocalImageFetchProducer(Executor executor, BufferFactory bufferFactory, ContentResolver contentResolver) {
        super(executor, bufferFactory);
        this.contentResolver = contentResolver;
    }

    @Override
    public final EncodedImage fetch(FetchRequest request) throws IOException {
        Uri uri = request.uri;
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        long id;
        try {
            id = ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return null;
        }
        String path;
        try (Cursor cursor = MediaStore.Images.Thumbnails.queryMiniThumbnail(contentResolver, id,
                MediaStore.Images.Thumbnails.MINI_KIND, new String[]{MediaStore.Images.Thumbnails.DATA})) {
            path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
        File file = path == null ? null : new File(path);
        if (file == null || !file.canRead()) {
            return null;
        }
        return createResult((int) file.length(), new FileInputStream(file));
    }

    @Override
    public final String getProducerName() {
        return "LocalContentUriThumbnailFetchProducer";
    }
}
