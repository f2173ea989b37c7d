/*
 * Passes the given size unchanged to the FilterChain2 constructor.
 */
package app.media;

public class SizedHolder extends FilterChain2 {
    public SizedHolder(int size) {
        super(size);
    }
}
