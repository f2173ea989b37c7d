package app.media;

public final class InjectableProperty extends PropertyInfo.Standard {
   protected final Object _valueId;
   private static final long serialVersionUID = 1L;

   /**
    * The value comes from the context's injectable values, looked up by valueId, rather than from
    * the input. The property is marked optional.
    */
   public InjectableProperty(FullName propName, JavaType type, MemberAccessor member, Object valueId) {
      super(propName, type, null, member, PropertyMeta.STD_OPTIONAL);
      this._valueId = valueId;
   }

   /**
    * The annotations argument is ignored.
    */
   @Deprecated
   public InjectableProperty(FullName propName, JavaType type, PropertyAnnotations annotations, MemberAccessor member, Object valueId) {
      this(propName, type, member, valueId);
   }

   public Object findValue(DeserializationContext context, Object beanInstance) {
      return context.findInjectableValue(this._valueId, this, beanInstance);
   }

   /**
    * Writes whatever findValue returns into the bean through the member accessor.
    */
   public void inject(DeserializationContext context, Object beanInstance) {
      this._member.setValue(beanInstance, this.findValue(context, beanInstance));
   }
}
