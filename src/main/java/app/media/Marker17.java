/*
 * A marker interface with no members, so implementing it adds nothing.
 */
package app.media;

public interface Marker17 {}
