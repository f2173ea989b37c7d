package app.media;

/**
 * The AFI settings screen's pending calibration request: none, the calibration query, or the
 * query for its result.
 */
public enum CalibrationCommand {
    None, Cmd_Query, Cmd_ResultQuery
}
