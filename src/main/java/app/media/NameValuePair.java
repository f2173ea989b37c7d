/*
 * Holds a header name and value and splits the value into HeaderElement items with the default
 * element parser. The name is required, and the value may be null, in which case there are no
 * elements.
 */
package app.media;

import org.apache.http.message.ParserCursor;


import org.apache.http.util.CharArrayBuffer;

import java.io.Serializable;

public final class NameValuePair
        implements ElementsSource, Cloneable, Serializable {

   private static final long serialVersionUID = -5427236326487562174L;

   /**
    * One shared empty array is returned for every null value, so callers need no null check.
    */
   public static final HeaderElement[] EMPTY_ELEMENTS = new HeaderElement[0];

   private final String name;

   private final String value;

   public NameValuePair(final String name, final String value) {
      // Only the name is checked for null; a null value is stored as it is.
      Args.notNull(name, "Name");
      this.name = name;
      this.value = value;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // Object.clone makes a shallow copy, so the copy shares the same name and value strings.
      return super.clone();
   }

   @Override
   public HeaderElement[] getElements() {
      final String value = getValue();
      if (null != value) {
         Args.notNull(value, "Value");
         // The value is copied into a buffer sized to fit it, and the cursor spans the whole text
         // from 0 to its length.
         CharArrayBuffer buffer = new CharArrayBuffer(value.length());
         buffer.append(value);
         ParserCursor cursor = new ParserCursor(0, value.length());
         return HeaderElementParser.DEFAULT.parseElements(buffer, cursor);
      } else {
         return EMPTY_ELEMENTS;
      }
   }

   @Override
   public String getName() {
      return this.name;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   @Override
   public String toString() {
      // "Name: value", or "Name: " when there is no value.
      return this.value == null ? this.name + ": " : this.name + ": " + this.value;
   }

}
