/*
 * Holds a single JobHolder, fixed at construction, in the field config.
 */
package app.media;

public final class ConfigHolder {
    public final JobHolder config;

    public ConfigHolder(JobHolder base) {
        config = base;
    }
}
