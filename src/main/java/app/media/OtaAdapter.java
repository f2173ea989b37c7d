package app.media;

/**
 * What the RCSP data manager (OtaDataManager) is handed: the OTA manager it sends for and reports to.
 */
public interface OtaAdapter {
}
