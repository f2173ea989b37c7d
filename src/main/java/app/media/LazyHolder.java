/*
 * Lazy value that runs its initializer on the first getValue, caches the result and drops the
 * initializer. A sentinel object marks the not-yet-computed state, which isInitialized and
 * toString check without forcing computation. Serialization swaps the holder for a LazyValue of
 * the computed value, which does force it.
 */
package app.media;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

@SuppressWarnings("serial")
public final class LazyHolder<T> implements Lazy<T>, Serializable {
   private Function0<? extends T> initializer;
   private Object _value;

   @Override
   public T getValue() {
      if (this._value == ByteStringUtils.UNINITIALIZED) {
         Function0<? extends T> it = this.initializer;
         Intrinsics.checkNotNull(it);
         this._value = it.invoke();
         // Clearing the initializer releases whatever it captured; the sentinel check already
         // keeps it from running twice.
         this.initializer = (Function0<? extends T>) null;
      }
      return (T)this._value;
   }

   public boolean isInitialized() {
      return this._value != ByteStringUtils.UNINITIALIZED;
   }

   @Override
   public String toString() {
      return this.isInitialized() ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }

   private final Object writeReplace() {
      return new LazyValue(this.getValue());
   }

   public LazyHolder(Function0<? extends T> initializer) {
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.initializer = initializer;
      this._value = ByteStringUtils.UNINITIALIZED;
   }
}
