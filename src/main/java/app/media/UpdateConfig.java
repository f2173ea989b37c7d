/*
 * Holds the fixed key "update"; the static instance field is not assigned in this class.
 */
package app.media;

public final class UpdateConfig {
    public static volatile UpdateConfig instance;
    public final String updateKey;

    public UpdateConfig() {
        this.updateKey = "update";
    }
}
