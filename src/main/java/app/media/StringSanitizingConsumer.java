/*
 * Casts each accepted object to String, which throws for non-strings, and passes it to
 * IntentSanitizer.
 */
package app.media;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class StringSanitizingConsumer implements Consumer {
   @Override
   public final void accept(Object obj) {
      IntentSanitizer.OooO0O0((String)obj);
   }
}
