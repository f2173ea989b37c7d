package app.media;

/**
 * True for null: the predicate SequenceKt.mapNotNull drops items by.
 */
public final class IsNullFunction implements UnaryFunction<Object, Boolean> {
    public static final IsNullFunction INSTANCE = new IsNullFunction();

    @Override
    public Boolean invoke(Object it) {
        return it == null;
    }
}
