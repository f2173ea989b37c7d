/*
 * Keeps decoded textures per image source with a reference count. It looks first in the in-use
 * map, then in an LRU cache of released textures, and decodes from assets or files only when
 * neither holds the entry. The public fields must be set before load is called. Each load call
 * adds one reference.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class BitmapLoader {
    public HashMap<ImageSourceConfig, TextureEntry> textures;
    public HashMap<ImageSourceConfig, Integer> refCounts;
    public TextureLruCache textureCache;

    public TextureEntry load(ImageSourceConfig source, Context context) {
        TextureEntry entry;
        Integer refCount;
        // In-use hit: the count read here is incremented further down, after the branches.
        if ((entry = textures.get(source)) != null) {
            refCount = refCounts.get(source);
            if (refCount == null) {
                refCount = Integer.valueOf(0);
            }
        } else if ((entry = (TextureEntry) textureCache.remove(source)) != null) {

            textures.put(source, entry);
            refCount = refCounts.get(source);
            if (refCount == null) {
                refCount = Integer.valueOf(0);
            }
        } else {
            // A fresh decode returns early because decodeBitmap has already set the source size.
            // If the source has no rect, a null entry is stored and returned.
            entry = decodeBitmap(source, context);
            refCount = refCounts.get(source);
            refCounts.put(source, (refCount == null ? 0 : refCount) + 1);
            textures.put(source, entry);
            return entry;
        }

        refCounts.put(source, refCount + 1);
        // The size the entry was decoded with is copied onto the caller's source, which can be a
        // different object that is an equal key.
        source.width = entry.config.width;
        source.height = entry.config.height;
        // The recycled flag is set when the cache evicted the entry and deleted its GL texture, so
        // the bitmap is decoded again and replaces the stale entry. The reference count already
        // includes this call.
        if (entry.recycled) {
            entry = decodeBitmap(source, context);
            textures.put(source, entry);
        }
        return entry;
    }

    /**
     * Returns null when the source has no rect.
     */
    public static TextureEntry decodeBitmap(ImageSourceConfig source, Context context) {
        TextureEntry entry;
        if (source.rect != null) {
            Bitmap bitmap = null;
            // "asset://" paths are read from the APK assets, anything else from the file system
            if (source.path.startsWith("asset://")) {
                String path = source.path.substring(8);
                AssetManager assets = context.getResources().getAssets();
                try {
                    InputStream stream = assets.open(path);
                    bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                String filePath = source.path;
                // The EXIF orientation of the file is read first and passed into the sampled
                // decode.
                int orientation = ImageUtils.getExifOrientation(filePath);
                bitmap = ImageUtils.decodeSampledBitmap(filePath, orientation, 2000, 2000, 8000);
            }

            if (bitmap != null) {
                source.width = bitmap.getWidth();
                source.height = bitmap.getHeight();
                entry = new TextureEntry(source, bitmap);
            } else {
                // If no bitmap came back, a blank 64x64 ARGB_8888 bitmap is used instead. The
                // entry is still non-null, and the source size becomes 64 by 64.
                bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                source.width = bitmap.getWidth();
                source.height = bitmap.getHeight();
                entry = new TextureEntry(source, bitmap);
            }
        } else {
            entry = null;
        }
        return entry;
    }
}
