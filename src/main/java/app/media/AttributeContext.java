/*
 * Stores and reads named attributes; setAttribute takes the value before the name.
 */
package app.media;

public interface AttributeContext {
   Object getAttribute(String name);

   void setAttribute(Object value, String name);
}
