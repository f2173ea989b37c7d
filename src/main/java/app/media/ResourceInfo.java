/*
 * Immutable holder of one resource's name, size, path, MIME type, thumbnail and entries; the
 * entries list is kept by reference, not copied.
 */
package app.media;

import java.util.List;

public final class ResourceInfo {
   public final String name;
   public final int size;
   public final String path;
   public final String mimeType;

   public final String thumbnail;
   public final List<String> entries;

   public ResourceInfo(String name, int size, String path, String mimeType, String thumbnail, List<String> entries) {
      this.name = name;
      this.size = size;
      this.path = path;
      this.mimeType = mimeType;
      this.thumbnail = thumbnail;
      this.entries = entries;
   }
}
