/*
 * Holds one shared instance in a static field, null until assigned.
 */
package app.media;

public final class InstanceHolder {

    public static InstanceHolder instance;
}
