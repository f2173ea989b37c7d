package app.media;

import java.io.Serializable;

import app.media.j70;
import app.media.px0;
import app.media.zp0;

@SuppressWarnings("serial")
public final class LazyHolder<T> implements px0<T>, Serializable {
   private j70<? extends T> initializer;
   private Object _value;

   @Override
   public T getValue() {
      if (this._value == ByteStringUtils.UNINITIALIZED) {
         j70<? extends T> it = this.initializer;
         zp0.OooO0O0(it);
         this._value = it.invoke();
         this.initializer = (j70<? extends T>) null;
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

   /**
    * Serialization stores the computed value, which forces initialization.
    */
   private final Object writeReplace() {
      return new LazyValue(this.getValue());
   }

   public LazyHolder(j70<? extends T> initializer) {
      zp0.OooO0o0(initializer, "initializer");
      this.initializer = initializer;
      this._value = ByteStringUtils.UNINITIALIZED;
   }
}
