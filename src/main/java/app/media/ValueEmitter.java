package app.media;

public interface ValueEmitter<T> {

    /**
     * 发送当前的值到下游
     */
    Object emit(final T value, Continuation<? super FrameSink2> continuation);

}
