/*
 * Mutable record of three int fields with no behavior.
 */
package app.media;

public final class IntTriple2 {
    public int first;
    public int second;
    public int third;
}
