package app.media;

public interface ValueMeasurer<V> {
    int measure(V value);

}
