/*
 * Empty deprecated class with no members or behaviour.
 */
package app.media;

@Deprecated
public final class LegacyHolder {
}
