/*
 * Holds a coroutine context and two equal-length arrays for argument values and their serializers,
 * sized by the given count; index starts at zero.
 */
package app.media;

public final class ParamHolder {
    public int index;
    public final Serializer<Object>[] adapters;
    public final Object[] args;
    public final CoroutineContext owner;

    public ParamHolder(CoroutineContext coroutineContext, int i) {
        owner = coroutineContext;
        args = new Object[i];
        adapters = new Serializer[i];
    }
}
