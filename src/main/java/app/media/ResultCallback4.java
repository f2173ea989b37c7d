package app.media;

/** Represents a callback with 0 or 1 parameters. */
public interface ResultCallback4<K>
{
    void onNext(K transform);

    void onComplete();

    /**
     * onError carries no throwable, so implementers never receive the failure cause.
     */
    void onError();
}
