/*
 * Empty class; each ResponseWriter creates one and shares it with its body writer.
 */
package app.media;

public final class SessionLock {}
