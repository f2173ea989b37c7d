/*
 * Consumer that casts each accepted value to String and passes it to IntentSanitizer.OooO00o.
 * Values of any other type raise ClassCastException.
 */
package app.media;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class IntentSanitizerConsumer implements Consumer {
   @Override
   public final void accept(Object value) {
      IntentSanitizer.OooO00o((String)value);
   }
}
