/*
 * Pairs a fixed non-null value with a callback that receives a code and string arguments.
 */
package app.media;

import androidx.annotation.NonNull;

public abstract class ResultHandler<T> {
   public final T value;

   public ResultHandler(@NonNull T value) {
      this.value = value;
   }

   public abstract void onMessage(int code, @NonNull String... args);
}
