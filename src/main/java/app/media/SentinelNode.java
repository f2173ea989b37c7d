/*
 * Head node of a linked list that can never be removed and always reports itself present.
 */
package app.media;

public class SentinelNode extends ListNode {
    @Override
    public final boolean remove() {
        throw new IllegalStateException("head cannot be removed".toString());
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }
}
