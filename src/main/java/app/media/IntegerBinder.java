package app.media;

public abstract  class IntegerBinder  <T> extends PropertyAccessor {
    public IntegerBinder(String bindingPropertyIn) {
        super(bindingPropertyIn);
    }

    public static void validate(Integer workGroup){
        // The value must unbox to an int: null throws NullPointerException.
        workGroup.intValue();
    }

    /**
     * Final, so subclasses cannot override it. The target object is ignored, and a non-Integer
     * value throws ClassCastException.
     */
    @Override
    public final void setValue(Object object, Object workGroup) {
        validate(  (Integer) workGroup);
    }

}
