package app.media;

/**
 * A range holding its start and its end.
 */
public interface ClosedRange {
    Comparable getStart();

    Comparable getEndInclusive();
}
