package app.media;

public final class TimestampTriple {
    public final long firstValue;
    public final long secondValue;
    public final long thirdValue;

    public TimestampTriple(long j, long j2, long j3) {
        this.firstValue = j;
        this.secondValue = j2;
        this.thirdValue = j3;
    }
}
