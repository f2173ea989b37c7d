package app.media;

/**
 * The state of the SimpleBGC-protocol gimbal (AFI D3) shared by CommandParser and the AFI D3
 * screens: the parameters and profile names, the last board info and the last real-time data.
 */
public final class AppState {
    public static final NamedNode node = new NamedNode(null, "gimbal");
    public static EmptyMarker marker;
    public static CounterSet counters;

    static {
        node.params = new ParamSet();
        node.rowNames = new ObservableValue[5];
        for (int i = 0; i < node.rowNames.length; i++) {
            node.rowNames[i] = new ObservableValue<>("Profile " + (i + 1), node, "profile" + (i + 1), 0);
        }
    }
}
