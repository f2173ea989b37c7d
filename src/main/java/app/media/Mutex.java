/*
 * Contract whose read takes a Continuation and returns an object, and whose write accepts one.
 */
package app.media;

public interface Mutex {
    Object read(Continuation c);

    void write(Object object);

}
