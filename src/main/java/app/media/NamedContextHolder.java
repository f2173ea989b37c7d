/*
 * Adds no behaviour to MultiTextureFilter; it only forwards context and name to its constructor.
 */
package app.media;

import android.content.Context;

public final class NamedContextHolder extends MultiTextureFilter {
   public NamedContextHolder(Context context, String name) {
      super(context, name);
   }
}
