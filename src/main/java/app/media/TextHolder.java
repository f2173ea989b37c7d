/*
 * Mutable holder for a single String value, null until assigned.
 */
package app.media;

public final class TextHolder {
    public String value;
}
