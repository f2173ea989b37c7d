package app.media;

/**
 * The light the beautify filter is tuned for; each sets its own logValue (BeautifyFilter).
 */
public enum LightMode {
    None, Sunny, Warm, Night
}
