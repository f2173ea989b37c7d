/*
 * Creates instances by invoking a stored static reflective Method with the target class and an
 * integer id, after ClassUtil has approved the type.
 */
package app.media;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ConstructorAllocator extends ObjectAllocator {
   public final Method factory;
   public final int constructorId;

   public ConstructorAllocator(int constructorId, Method factory) {
      this.factory = factory;
      this.constructorId = constructorId;
   }

   @Override
   public final <T> T allocate(Class<T> c) throws IllegalAccessException, InvocationTargetException {
      // A non-null message means the type cannot be instantiated and becomes an AssertionError;
      // null means proceed.
      String message = ClassUtil.checkInstantiable(c);
      if (message != null) {
         throw new AssertionError("UnsafeAllocator is used for non-instantiable type: " + message);
      } else {
         Object[] args = {c, this.constructorId};
         return (T)this.factory.invoke(null, args);
      }
   }
}
