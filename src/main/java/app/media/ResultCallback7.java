/*
 * Receives one ByteChunk result together with its sample size.
 */
package app.media;

public interface ResultCallback7 {

  void onResult(ByteChunk result, int sampleSize);
}
