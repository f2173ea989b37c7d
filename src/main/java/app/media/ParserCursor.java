package app.media;

/**
 * A parse position within the bounds [lowerBound, upperBound) of a buffer.
 */
public final class ParserCursor {
    public final int lowerBound;
    public final int upperBound;
    public int pos;

    public ParserCursor(int lowerBound, int upperBound) {
        if (lowerBound < 0) {
            throw new IndexOutOfBoundsException("Lower bound cannot be negative");
        }
        if (lowerBound > upperBound) {
            throw new IndexOutOfBoundsException("Lower bound cannot be greater then upper bound");
        }
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        this.pos = lowerBound;
    }

    public void updatePos(int pos) {
        if (pos < this.lowerBound || pos > this.upperBound) {
            throw new IndexOutOfBoundsException("pos: " + pos + " out of bounds [" + this.lowerBound + ", " + this.upperBound + "]");
        }
        this.pos = pos;
    }

    public boolean atEnd() {
        return this.pos >= this.upperBound;
    }

    @Override
    public String toString() {
        return "[" + this.lowerBound + '>' + this.pos + '>' + this.upperBound + ']';
    }
}
