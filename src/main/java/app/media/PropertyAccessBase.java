package app.media;

/**
 * Base helper class providing access to a property through a getter and a setter
 */
public abstract class PropertyAccessBase extends ReflectiveBase {

   /**
    * Returns getter descriptor describing access method to underlying data
    *
    * @return getter descriptor
    */
   @Override
   public abstract ValueSource.GetterDescriptor getGetter();

   /**
    * Returns setter descriptor describing access method to underlying data
    *
    * @return setter descriptor
    */
   public abstract ResultCallback getSetter();

   public PropertyAccessBase() {
      super();
   }

   /**
    * Forwards the bean unchanged to ReflectiveBase.
    */
   public PropertyAccessBase(Object bean) {
      super(bean);
   }

   /**
    * All five arguments pass through unchanged; this class stores nothing itself.
    */
   public PropertyAccessBase(Object bean, Class beanType, String getterName,
                                String setterName, int mappedId) {
      super(bean, beanType, getterName, setterName, mappedId);
   }

}
