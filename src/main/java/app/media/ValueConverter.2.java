package app.media;

public interface ValueConverter {
    Object read(Continuation c);

    void write(Object object);

}
