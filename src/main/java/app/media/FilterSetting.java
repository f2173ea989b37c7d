/*
 * Mutable holder pairing a filter entity with the intensity to apply it at.
 */
package app.media;

import com.aldetro.svkit.basic.entity.FilterEntity;

public final class FilterSetting {
    public float intensity ;

    public FilterEntity filterEntity;
}
