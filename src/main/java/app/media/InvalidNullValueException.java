/*
 * Jackson mismatched-input error for a null found where a property does not accept one. The from
 * factory builds the message, records the property name and optionally sets the target type, and
 * the parser is taken from the deserialization context.
 */
package app.media;

import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.exc.MismatchedInputException;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;

import java.lang.annotation.Annotation;

public final class InvalidNullValueException extends MismatchedInputException {
   private static final long serialVersionUID = 1L;
   protected final PropertyName _propertyName;

   public InvalidNullValueException(DeserializationContext context, String message0, PropertyName propertyName) {
      super(context.getParser(), message0);
      this._propertyName = propertyName;
   }

   /**
    * A null property name prints as <UNKNOWN>, otherwise it is quoted, as in: Invalid `null` value
    * encountered for property "age". A null valueType leaves the target type unset.
    */
   public static InvalidNullValueException from(DeserializationContext ctxt, PropertyName propertyName, JavaType valueType) {
      Annotation[] empty = MultiTargetHandler.EMPTY_ANNOTATIONS;
      String msg = "Invalid `null` value encountered for property " + (propertyName == null ? "<UNKNOWN>" : ("\"" + propertyName + "\""));
      InvalidNullValueException e = new InvalidNullValueException(ctxt, msg, propertyName);
      if (valueType != null) {
         e.setTargetType(valueType);
      }
      return e;
   }

   /**
    * Returns null when the factory was given no property name.
    */
   public PropertyName getPropertyName() {
      return this._propertyName;
   }
}
