/*
 * Empty interface that declares no members or behaviour.
 */
package app.media;

public interface Tag3 { }
