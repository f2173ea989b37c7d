/*
 * Plain holder for an indicator's label and position, with flags for the minimum and maximum ends.
 * toString leaves out position.
 */
package app.media;

public final class IndicatorState {

    public String indicatorText ;

    public float position ;

    public boolean isMin ;

    public boolean isMax ;

    @Override
    public final String toString() {
        return "indicatorText: "+indicatorText+" ,isMin: "+isMin+" ,isMax: "+isMax;
    }
}
