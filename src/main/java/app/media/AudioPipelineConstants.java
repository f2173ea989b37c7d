/*
 * Declares no members, so it holds only the implicit constructor.
 */
package app.media;

public final class AudioPipelineConstants {
}
