/*
 * Describes a bean member whose value comes from Jackson's injectable values, not from JSON.
 * findValue asks the DeserializationContext for the value registered under _valueId, passing this
 * property and the bean. inject writes that result directly into the bean's annotated member.
 */
package app.media;

import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.PropertyMetadata;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.util.Annotations;
import java.io.IOException;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;

public final class InjectableProperty extends BeanProperty.Std {
   protected final Object _valueId;
   private static final long serialVersionUID = 1L;

   public InjectableProperty(PropertyName propName, JavaType type, AnnotatedMember member, Object valueId) {
      // The wrapper name is null and the metadata is STD_OPTIONAL, so the property is not marked
      // required.
      super(propName, type, null, member, PropertyMetadata.STD_OPTIONAL);
      this._valueId = valueId;
   }

   @Deprecated
   public InjectableProperty(PropertyName propName, JavaType type, Annotations annotations, AnnotatedMember member, Object valueId) {
      // The annotations argument is ignored; the call goes to the four-argument constructor.
      this(propName, type, member, valueId);
   }

   public Object findValue(DeserializationContext context, Object beanInstance) throws JsonMappingException {
      return context.findInjectableValue(this._valueId, this, beanInstance);
   }

   public void inject(DeserializationContext context, Object beanInstance) throws IOException {
      this._member.setValue(beanInstance, this.findValue(context, beanInstance));
   }
}
