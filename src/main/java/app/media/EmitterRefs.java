package app.media;

public final class EmitterRefs {

    /**
     * The shared EmitFunction singleton, typed as the three-argument function it implements.
     */
    public static final TriFunction<ValueEmitter<Object>, Object, Continuation<? super FrameSink2>, Object> EMIT =
            (TriFunction<ValueEmitter<Object>, Object, Continuation<? super FrameSink2>, Object>) EmitFunction.INSTANCE;

}
