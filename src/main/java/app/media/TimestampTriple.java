/*
 * Immutable holder for three long values set once in the constructor; the class gives them no
 * ordering or meaning.
 */
package app.media;

public final class TimestampTriple {
    public final long firstValue;
    public final long secondValue;
    public final long thirdValue;

    public TimestampTriple(long firstValue, long secondValue, long thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
