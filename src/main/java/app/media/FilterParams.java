package app.media;

/**
 * The parameter a filter effect adjusts; stored in parcels by ordinal (FilterEntity.parseParams).
 */
public enum FilterParams {
    kCommonFilterStrength
}
