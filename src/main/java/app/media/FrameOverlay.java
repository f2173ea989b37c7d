/*
 * Empty class with no state, created lazily by ActivityBridge per ImageFactory.
 */
package app.media;

public final class FrameOverlay {}
