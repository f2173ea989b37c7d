/*
 * Carries two fixed two-byte arrays, replaceable input and output buffers, and a direction flag
 * fixed at construction.
 */
package app.media;

public final class CipherState {
    public final byte[] firstPair = new byte[2];
    public final byte[] secondPair = new byte[2];
    public byte[] inputBuffer;
    public final boolean encrypting;
    public byte[] outputBuffer;

    public CipherState(boolean encrypting) {
        this.encrypting = encrypting;
    }
}
